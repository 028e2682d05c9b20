// Stand-in: Flutter's MethodChannel.MethodCallHandler under its obfuscated name, taking the Result as q_2.
package i2;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public interface p_2 extends MethodChannel.MethodCallHandler {
    void onMethodCall(MethodCall call, q_2 result);

    @Override default void onMethodCall(MethodCall call, MethodChannel.Result result) {
        onMethodCall(call, (q_2) result);
    }
}
