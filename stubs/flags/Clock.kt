// Stand-in for Crashlytics' CurrentTimeProvider, under the app's renamed names.
package flags

interface Clock {
    fun currentTimeMillis(): Long
}
