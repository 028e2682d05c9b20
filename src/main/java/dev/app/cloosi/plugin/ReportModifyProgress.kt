/*
 * Posts a modify progress update to the event sink on the calling thread as a stage, progress and
 * message map, skipped without a sink.
 */
package dev.app.cloosi.plugin

import dev.app.cloosi.plugin.services.ApkModifier

internal fun AppClonerPlugin.reportModifyProgress(update: ApkModifier.ProgressUpdate) {
    eventSink?.success(
        mapOf(
            "stage" to update.stage.name,
            "progress" to update.progress,
            "message" to update.message,
        ),
    )
}
