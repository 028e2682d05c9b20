/*
 * Reports a missing app as APP_NOT_FOUND and names the requested package.
 */
package dev.app.cloosi.plugin

import io.flutter.plugin.common.MethodChannel

internal fun reportAppNotFound(result: MethodChannel.Result, packageName: String) {
    result.error("APP_NOT_FOUND", "App with package name $packageName not found", null)
}
