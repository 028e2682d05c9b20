// Stand-in: Flutter's MethodChannel under its obfuscated name.
package i2;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

public class r_2 extends MethodChannel {
    public r_2(BinaryMessenger messenger, String name, StandardMethodCodec codec, BinaryMessenger.TaskQueue taskQueue) {
        super(messenger, name, codec, taskQueue);
    }

    /** setMethodCallHandler */
    public void b(MethodCallHandler handler) {
        setMethodCallHandler(handler);
    }
}
