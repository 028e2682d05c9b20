/*
 * Pushes a SCANNING event with an integer percentage to the event sink and does nothing when no
 * sink is set; 7 of 20 files gives 35, and zero found gives 0.
 */
package dev.app.cloosi.plugin


internal suspend fun AppClonerPlugin.reportScanProgress(filesFound: Int, filesProcessed: Int) {
    eventSink?.let { sink ->
        val progress = if (filesFound > 0) (filesProcessed * 100) / filesFound else 0
        sink.success(mapOf<String, Any?>(
            "stage" to "SCANNING",
            "progress" to progress,
            "message" to "Scanning... $filesProcessed/$filesFound"
        ))
    }
}
