/*
 * Turns any exception into a generic ERROR reply, with a fallback message when it has none.
 */
package dev.app.cloosi.plugin

import io.flutter.plugin.common.MethodChannel

internal fun reportError(result: MethodChannel.Result, e: Exception) {
    result.error("ERROR", e.message ?: "Unknown error", null)
}
