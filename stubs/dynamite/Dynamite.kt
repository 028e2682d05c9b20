// Stand-in for Play services' DynamiteModule.VersionPolicy and its helper types, under the app's renamed names.
package dynamite

import android.content.Context

/** A policy's choice: selection -1 loads the local module, 1 the remote one, 0 neither. */
class ModuleSelection {
    var localVersion = 0
    var remoteVersion = 0
    var selection = 0
}

interface ModuleVersions {
    fun getLocalVersion(context: Context, name: String): Int

    fun getRemoteVersion(context: Context, name: String, forceStaging: Boolean): Int
}

interface ModuleVersionPolicy {
    fun selectModule(context: Context, name: String, provider: ModuleVersions): ModuleSelection
}
