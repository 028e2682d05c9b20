// Stand-in for Crashlytics' CommonUtils: stream reading and quiet closing.
package com.google.firebase.crashlytics.internal.common

import android.util.Log
import java.io.Closeable
import java.io.IOException
import java.io.InputStream

object CommonUtils {
    @JvmStatic
    fun streamToString(stream: InputStream): String = stream.reader(Charsets.UTF_8).readText()

    /** Closes a non-null closeable; a failure is logged with [message], not thrown. */
    @JvmStatic
    fun closeOrLog(closeable: Closeable?, message: String) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", message, e)
        }
    }
}
