// Stand-in for Flutter's MethodCall.
package io.flutter.plugin.common;

import java.util.Map;

/** A method name and its arguments, as decoded from Dart. */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The value of key in the arguments map, or null when the arguments are not a map. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        // Arguments that are neither null nor a map give null here, whereas Flutter's MethodCall
        // throws ClassCastException.
        return arguments instanceof Map ? (T) ((Map<?, ?>) arguments).get(key) : null;
    }
}
