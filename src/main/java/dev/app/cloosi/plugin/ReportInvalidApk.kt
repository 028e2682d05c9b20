package dev.app.cloosi.plugin

import i2.q_2

/**
 * Uses the same code and message as the check in cloneApkFileInBackground.
 */
internal fun reportInvalidApk(result: q_2) {
    result.b("INVALID_APK", "Clone creation failed: APK file is invalid", null)
}
