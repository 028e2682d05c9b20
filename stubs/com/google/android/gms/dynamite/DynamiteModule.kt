// Stand-in for Play services' DynamiteModule, only for its nested VersionPolicy and that policy's helper types.
package com.google.android.gms.dynamite

import android.content.Context

class DynamiteModule {
    interface VersionPolicy {
        /** A policy's choice: selection -1 loads the local module, 1 the remote one, 0 neither. */
        class SelectionResult {
            var localVersion = 0
            var remoteVersion = 0
            var selection = 0
        }

        // Older releases of the library name these two methods so; newer ones obfuscate them.
        interface IVersions {
            fun getLocalVersion(context: Context, name: String): Int

            fun getRemoteVersion(context: Context, name: String, forceStaging: Boolean): Int
        }

        fun selectModule(context: Context, name: String, provider: IVersions): SelectionResult
    }
}
