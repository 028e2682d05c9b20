/*
 * Replies to a Flutter call with SCAN_ERROR and the exception's message, switching to the main
 * dispatcher first.
 */
package dev.app.cloosi.plugin

import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun reportScanError(result: MethodChannel.Result, e: Exception) {
    withContext(Dispatchers.Main) {
        result.error("SCAN_ERROR", e.message ?: "Unknown error", null)
    }
}
