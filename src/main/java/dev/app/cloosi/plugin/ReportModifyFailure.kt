/*
 * Fails a modify call with MODIFY_FAILED and the throwable's message, falling back to Unknown
 * error.
 */
package dev.app.cloosi.plugin

import io.flutter.plugin.common.MethodChannel

internal fun reportModifyFailure(
    result: MethodChannel.Result,
    error: Throwable,
) {
    result.error("MODIFY_FAILED", error.message ?: "Unknown error", null)
}
