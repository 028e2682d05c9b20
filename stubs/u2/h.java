// Stand-in for kotlin.Result as the app's Java and Kotlin code reads it: the raw value a, a g on failure.
package u2;

public final class h<T> {
    public final Object a;

    public h(Object value) {
        a = value;
    }

    /** exceptionOrNull of a raw result. */
    public static Throwable a(Object raw) {
        return raw instanceof g ? ((g) raw).a : null;
    }
}
