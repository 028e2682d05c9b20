// Stand-in for Crashlytics' StackTraceTrimmingStrategy, under the app's renamed name.
package stacktrace

interface StackTraceTrimmer {
    fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement>
}
