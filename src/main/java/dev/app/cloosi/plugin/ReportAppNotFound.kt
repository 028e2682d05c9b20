package dev.app.cloosi.plugin

import io.flutter.plugin.common.MethodChannel

/**
 * Reports a lookup failure under the code APP_NOT_FOUND, naming the package.
 */
internal fun reportAppNotFound(result: MethodChannel.Result, packageName: String) {
    result.error("APP_NOT_FOUND", "App with package name $packageName not found", null)
}
