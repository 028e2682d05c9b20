package dev.app.cloosi.plugin

import io.flutter.plugin.common.MethodChannel

/**
 * Falls back to "Unknown error" when the failure has no message.
 */
suspend fun reportModifyFailure(
    result: MethodChannel.Result,
    e: Throwable
) = result.error(
    "MODIFY_FAILED",
    e.message ?: "Unknown error",
    null
)
