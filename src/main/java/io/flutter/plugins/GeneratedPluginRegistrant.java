package io.flutter.plugins;

import android.util.Log;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's Flutter plugins with the engine; the FlutterActivity calls it at start.
 */
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new dev.app.cloosi.plugin.AppClonerPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin app_cloner, dev.app.cloosi.plugin.AppClonerPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new app.masi.plugin.MasiPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin masi, app.masi.plugin.MasiPlugin", e);
        }
    }
}
