// Stand-in for Play services' measurement client tasks logEvent and getUserProperties, under their obfuscated name.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.Map;

public final class f0 implements Runnable {
    private final m0_2 client;
    private final String origin;
    /** The event name, or the user property name prefix. */
    private final String name;
    private final Bundle params;
    private final boolean includeInternal;
    private final G_2 receiver;

    /** Logs an event. */
    public f0(m0_2 client, String origin, String name, Bundle params, boolean unused) {
        this(client, origin, name, params, false, null);
    }

    /** Answers the user properties whose names start with prefix; "_" names only with includeInternal. */
    public f0(m0_2 client, String origin, String prefix, boolean includeInternal, G_2 receiver) {
        this(client, origin, prefix, null, includeInternal, receiver);
    }

    private f0(m0_2 client, String origin, String name, Bundle params, boolean includeInternal, G_2 receiver) {
        this.client = client;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.includeInternal = includeInternal;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (receiver != null) {
            Bundle properties = new Bundle();
            for (Map.Entry<String, Object> p : client.userProperties.entrySet()) {
                String key = p.getKey();
                Object value = p.getValue();
                if (name != null && !key.startsWith(name) || !includeInternal && key.startsWith("_")) continue;
                if (value instanceof Long) properties.putLong(key, (Long) value);
                else if (value instanceof Double) properties.putDouble(key, (Double) value);
                else properties.putString(key, (String) value);
            }
            receiver.e(properties);
            return;
        }
        // App events take a letter first and up to 40 letters, digits or "_"; other origins may log "_" names.
        if (name == null || !name.matches("app".equals(origin) ? "[A-Za-z]\\w{0,39}" : "[A-Za-z_]\\w{0,39}")) return;
        Bundle merged = new Bundle(client.defaultParams);
        if (params != null) merged.putAll(params);
        client.touchSession();
        client.events.add(new m0_2.Event(origin, name, merged));
        if ("screen_view".equals(name)) {
            client.screenName = merged.getString("screen_name");
            client.screenClass = merged.getString("screen_class");
        }
        for (Bundle property : client.conditionalProperties.values()) {
            if (name.equals(property.getString("trigger_event_name"))) client.activate(property);
        }
    }
}
