/*
 * Reports a failed clone as CLONE_FAILED, using the error's message or a fallback.
 */
package dev.app.cloosi.plugin

import io.flutter.plugin.common.MethodChannel

internal fun reportCloneFailure(result: MethodChannel.Result, error: Throwable) {
    result.error("CLONE_FAILED", error.message ?: "Unknown error", null)
}
