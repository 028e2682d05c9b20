// Stand-in for the install-referrer library's InstallReferrerStateListener: a setup result code and a disconnect.
package com.android.installreferrer.api

interface InstallReferrerStateListener {
    fun onInstallReferrerSetupFinished(responseCode: Int)

    fun onInstallReferrerServiceDisconnected()
}
