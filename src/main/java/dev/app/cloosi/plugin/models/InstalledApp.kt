package dev.app.cloosi.plugin.models

/** An installed package as the cloner sees it; apkPath is the base APK (sourceDir). */
data class InstalledApp(
    val packageName: String,
    val appName: String,
    val versionName: String,
    val apkPath: String,
    val isSystemApp: Boolean,
) {
    /** The map that getInstalledApps answers for this app. */
    fun toMap(): Map<String, Any?> = mapOf(
        "packageName" to packageName,
        "appName" to appName,
        "versionName" to versionName,
        "apkPath" to apkPath,
        "isSystemApp" to isSystemApp,
    )
}
