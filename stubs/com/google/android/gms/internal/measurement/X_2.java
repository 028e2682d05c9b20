// Stand-in for Play services' measurement client conditional user property tasks, under their obfuscated name;
// kind 0 sets one (active at once unless it names a trigger_event_name), kind 1 answers those of an origin whose
// names start with a prefix.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.ArrayList;

public final class X_2 implements Runnable {
    private final m0_2 client;
    private final String origin;
    /** The property name, or the name prefix. */
    private final String name;
    private final Bundle params;
    private final G_2 receiver;

    public X_2(m0_2 client, String origin, String name, Bundle params, int kind) {
        this(client, origin, name, params, null);
    }

    public X_2(m0_2 client, String origin, String prefix, G_2 receiver, int kind) {
        this(client, origin, prefix, null, receiver);
    }

    private X_2(m0_2 client, String origin, String name, Bundle params, G_2 receiver) {
        this.client = client;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (receiver == null) {
            Bundle property = params == null ? new Bundle() : new Bundle(params);
            property.putString("origin", origin);
            property.putString("name", name);
            property.putLong("creation_timestamp", System.currentTimeMillis());
            client.conditionalProperties.put(name, property);
            if (property.getString("trigger_event_name") == null) client.activate(property);
            return;
        }
        ArrayList<Bundle> found = new ArrayList<>();
        for (Bundle property : client.conditionalProperties.values()) {
            if ((origin == null || origin.equals(property.getString("origin")))
                    && (name == null || property.getString("name").startsWith(name))) found.add(new Bundle(property));
        }
        Bundle answer = new Bundle();
        answer.putParcelableArrayList("r", found);
        receiver.e(answer);
    }
}
