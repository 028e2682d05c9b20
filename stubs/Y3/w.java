// Stand-in: the obfuscated name of kotlinx.coroutines' CoroutineScope.
package Y3;

public interface w extends kotlinx.coroutines.CoroutineScope {}
