package dev.app.cloosi.plugin

import io.flutter.plugin.common.MethodChannel

/**
 * Used when the output file is missing or empty; carries no details.
 */
suspend fun reportInvalidApk(result: MethodChannel.Result) =
    result.error("INVALID_APK", "Modification failed: APK file is invalid", null)
