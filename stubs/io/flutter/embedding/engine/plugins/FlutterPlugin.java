// Stand-in for Flutter's FlutterPlugin.
package io.flutter.embedding.engine.plugins;

import android.content.Context;
import io.flutter.plugin.common.BinaryMessenger;

/** A plugin that the engine attaches when it is registered and detaches when the engine goes. */
public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    /** What the engine hands a plugin; a and b are the obfuscated names of its context and messenger. */
    final class FlutterPluginBinding {
        public final Context a;
        public final BinaryMessenger b;

        public FlutterPluginBinding(Context applicationContext, BinaryMessenger binaryMessenger) {
            a = applicationContext;
            b = binaryMessenger;
        }

        public Context getApplicationContext() {
            return a;
        }

        public BinaryMessenger getBinaryMessenger() {
            return b;
        }
    }
}
