package dev.app.cloosi.plugin

import i2.q_2
import java.io.File

/**
 * The success map holds the absolute path and the byte length read when called.
 */
internal fun reportCloneSuccess(result: q_2, modifiedApk: File) {
    result.c(mapOf("filePath" to modifiedApk.absolutePath, "fileSize" to modifiedApk.length()))
}
