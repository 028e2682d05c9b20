// Stand-in for Flutter's MethodCall.
package io.flutter.plugin.common;

import java.util.Map;

/** A method name and its arguments, as decoded from Dart. */
public final class MethodCall {
    public final String method;
    public final Object arguments;
    /** The method name under the obfuscated field that the app's code reads. */
    public final String a;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
        this.a = method;
    }

    /** The value of key in the arguments map, or null when the arguments are not a map. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        return arguments instanceof Map ? (T) ((Map<?, ?>) arguments).get(key) : null;
    }

    /** argument(key) under its obfuscated name. */
    public <T> T a(String key) {
        return argument(key);
    }
}
