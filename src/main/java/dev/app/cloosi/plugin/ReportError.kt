package dev.app.cloosi.plugin

import io.flutter.plugin.common.MethodChannel

/**
 * Falls back to "Unknown error" when the exception has no message.
 */
internal fun reportError(result: MethodChannel.Result, e: Exception) {
    result.error("ERROR", e.message ?: "Unknown error", null)
}
