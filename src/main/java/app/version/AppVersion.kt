/*
 * Holds an app version as a list of numbers, with CURRENT set to 1, 0, 7.
 */
package app.version

import app.version.base.BaseVersion

class AppVersion(vararg numbers: Int) : BaseVersion(*numbers) {
    companion object {
        @JvmField
        val CURRENT = AppVersion(1, 0, 7)

        init {
            AppVersion()
        }
    }
}
