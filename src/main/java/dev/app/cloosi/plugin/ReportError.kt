package dev.app.cloosi.plugin

import i2.q_2

/**
 * Falls back to "Unknown error" when the exception has no message.
 */
internal fun reportError(result: q_2, e: Exception) {
    result.b("ERROR", e.message ?: "Unknown error", null)
}
