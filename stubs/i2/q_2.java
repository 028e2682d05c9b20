// Stand-in: Flutter's MethodChannel.Result under its obfuscated name; MethodChannel.Result extends it.
package i2;

public interface q_2 {
    /** notImplemented */
    void a();

    /** error */
    void b(String errorCode, String errorMessage, Object errorDetails);

    /** success */
    void c(Object result);
}
