/*
 * Answers a call with the modified APK's absolute path and its length in bytes, read at reply
 * time.
 */
package dev.app.cloosi.plugin

import io.flutter.plugin.common.MethodChannel
import java.io.File

internal fun reportModifiedApk(
    result: MethodChannel.Result,
    modifiedApk: File,
) {
    result.success(
        mapOf(
            "filePath" to modifiedApk.absolutePath,
            "fileSize" to modifiedApk.length(),
        ),
    )
}
