/*
 * Fails the installed-apps call with code ERROR and the exception message, or Unknown error.
 */
package dev.app.cloosi.plugin

import io.flutter.plugin.common.MethodChannel

internal fun reportInstalledAppsError(
    result: MethodChannel.Result,
    e: Exception,
) {
    result.error("ERROR", e.message ?: "Unknown error", null)
}
