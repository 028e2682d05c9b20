// Stand-in: the obfuscated name of Kotlin's SuspendLambda, the base of the app's Java-written coroutine bodies.
package A2;

import kotlin.coroutines.Continuation;

public abstract class j extends kotlin.coroutines.jvm.internal.SuspendLambda {
    public j(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }
}
