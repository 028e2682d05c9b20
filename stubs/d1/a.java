// Stand-in: the obfuscated names of Kotlin's ResultKt helpers.
package d1;

public final class a {
    /** throwOnFailure: a coroutine resumed with a failure rethrows it. */
    public static void u(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /** createFailure: the raw failure form of a result. */
    public static Object f(Throwable exception) {
        return new u2.g(exception);
    }
}
