// Stand-in for Flutter's FlutterException.
package io.flutter.plugin.common;

/** An error reply, as the Dart side sees it. */
public class FlutterException extends RuntimeException {
    public final String code;
    public final Object details;

    FlutterException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
