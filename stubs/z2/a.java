// Stand-in: the obfuscated name of Kotlin's CoroutineSingletons.
package z2;

public enum a {
    COROUTINE_SUSPENDED
}
