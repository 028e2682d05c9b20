/*
 * Returns the cloned APK's absolute path and current byte size as a success map.
 */
package dev.app.cloosi.plugin

import io.flutter.plugin.common.MethodChannel
import java.io.File

internal fun reportCloneSuccess(result: MethodChannel.Result, modifiedApk: File) {
    result.success(mapOf("filePath" to modifiedApk.absolutePath, "fileSize" to modifiedApk.length()))
}
