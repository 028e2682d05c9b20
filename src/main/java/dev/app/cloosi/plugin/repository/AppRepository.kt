package dev.app.cloosi.plugin.repository

import android.content.Context
import android.content.pm.ApplicationInfo
import dev.app.cloosi.plugin.models.InstalledApp

/** Reads the installed packages from the PackageManager (QUERY_ALL_PACKAGES lets it see them all). */
class AppRepository(private val context: Context) {
    fun getInstalledApps(): List<InstalledApp> {
        val pm = context.packageManager
        return pm.getInstalledPackages(0).mapNotNull { pkg ->
            val info = pkg.applicationInfo ?: return@mapNotNull null
            InstalledApp(
                packageName = pkg.packageName,
                appName = info.loadLabel(pm).toString(),
                versionName = pkg.versionName ?: "",
                apkPath = info.sourceDir ?: "",
                isSystemApp = info.flags and ApplicationInfo.FLAG_SYSTEM != 0,
            )
        }.sortedBy { it.appName.lowercase() }
    }
}
