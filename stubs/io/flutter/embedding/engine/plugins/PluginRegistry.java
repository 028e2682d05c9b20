// Stand-in for Flutter's PluginRegistry.
package io.flutter.embedding.engine.plugins;

import java.util.ArrayList;
import java.util.List;

/** The plugins of one engine: each is attached on add and detached on removeAll. */
public final class PluginRegistry {
    private final FlutterPlugin.FlutterPluginBinding binding;
    private final List<FlutterPlugin> plugins = new ArrayList<>();

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) {
        this.binding = binding;
    }

    public void add(FlutterPlugin plugin) {
        // Unlike Flutter, a plugin whose class is already registered is attached again here.
        plugins.add(plugin);
        plugin.onAttachedToEngine(binding);
    }

    public void removeAll() {
        for (FlutterPlugin plugin : plugins) plugin.onDetachedFromEngine(binding);
        plugins.clear();
    }
}
