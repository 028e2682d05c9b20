// Stand-in for kotlin.Result.Failure (internal to Kotlin code): the raw form of a failed result.
package u2;

public final class g {
    public final Throwable a;

    public g(Throwable exception) {
        a = exception;
    }
}
