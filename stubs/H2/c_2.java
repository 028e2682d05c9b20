// Stand-in: the obfuscated name of Kotlin's Function2 (a suspend lambda's invoke(scope, continuation)).
package H2;

public interface c_2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {}
