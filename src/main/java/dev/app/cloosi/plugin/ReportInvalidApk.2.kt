package dev.app.cloosi.plugin

import io.flutter.plugin.common.MethodChannel

internal fun reportInvalidApk(result: MethodChannel.Result) {
    result.error("INVALID_APK", "Modification failed: APK file is invalid", null)
}
