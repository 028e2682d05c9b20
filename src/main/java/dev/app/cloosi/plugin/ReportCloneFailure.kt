package dev.app.cloosi.plugin

import i2.q_2

/**
 * Falls back to "Unknown error" when the throwable carries no message.
 */
internal fun reportCloneFailure(result: q_2, error: Throwable) {
    result.b("CLONE_FAILED", error.message ?: "Unknown error", null)
}
