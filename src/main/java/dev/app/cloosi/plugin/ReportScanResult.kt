package dev.app.cloosi.plugin

import i2.q_2
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun reportScanResult(apksList: List<Map<String, Serializable>>, result: q_2) {
    // The list is handed to result on the main thread.
    withContext(Dispatchers.Main) {
        apksList.size
        result.c(apksList)
    }
}
