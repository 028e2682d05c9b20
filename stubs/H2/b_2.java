// Stand-in: the obfuscated name of Kotlin's Function1.
package H2;

public interface b_2 extends kotlin.jvm.functions.Function1<Object, Object> {}
