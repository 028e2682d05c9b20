/*
 * Sends a progress update to Flutter as a stage, progress and message map, skipped when no event
 * sink is set.
 */
package dev.app.cloosi.plugin

import dev.app.cloosi.plugin.services.ApkModifier

suspend fun forwardProgress(
    plugin: AppClonerPlugin,
    progress: ApkModifier.ProgressUpdate
) {
    plugin.eventSink?.success(mapOf(
        "stage" to progress.stage.name,
        "progress" to progress.progress,
        "message" to progress.message
    ))
}
