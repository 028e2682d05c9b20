// Stand-in for Flutter's FlutterEngine: it runs no Dart; its messenger routes channel messages in process.
package io.flutter.embedding.engine;

import android.content.Context;
import app.delegate.DelegatingHandler;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.dart.DartMessenger;

public class FlutterEngine {
    /** The Dart side of the channels: whoever plays Dart sends through it and hears events on it. */
    private final DartMessenger dartMessenger = new DartMessenger();
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        // The plugins' binary messenger is the app's DelegatingHandler over the Dart messenger.
        DelegatingHandler messenger = new DelegatingHandler(dartMessenger, 1);
        plugins = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), messenger));
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public DartMessenger getDartMessenger() {
        return dartMessenger;
    }

    public void destroy() {
        plugins.removeAll();
    }
}
