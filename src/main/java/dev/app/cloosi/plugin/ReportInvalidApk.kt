/*
 * Two INVALID_APK replies share the same code but differ in message: one is for cloning and the
 * other is for modification.
 */
package dev.app.cloosi.plugin

import io.flutter.plugin.common.MethodChannel

internal fun reportInvalidClone(result: MethodChannel.Result) {
    result.error("INVALID_APK", "Clone creation failed: APK file is invalid", null)
}

internal fun reportInvalidApk(result: MethodChannel.Result) {
    result.error("INVALID_APK", "Modification failed: APK file is invalid", null)
}
