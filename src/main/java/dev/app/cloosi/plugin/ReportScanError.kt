package dev.app.cloosi.plugin

import i2.q_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun reportScanError(result: q_2, e: Exception) {
    withContext(Dispatchers.Main) {
        // A null exception message becomes "Unknown error" so the reply always carries text.
        result.b("SCAN_ERROR", e.message ?: "Unknown error", null)
    }
}
