// Stand-in for Play services' measurement client one-String tasks, under their obfuscated name; kind 1 sets the
// user id (also the internal user property "_id"; null clears it), kind 2 clears a conditional user property.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class Y_2 implements Runnable {
    private final m0_2 client;
    private final String value;
    private final int kind;

    public Y_2(m0_2 client, String value, int kind) {
        this.client = client;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            client.userId = value;
            client.setUserProperty("_id", value);
            return;
        }
        Bundle property = client.conditionalProperties.remove(value);
        if (property != null && property.getBoolean("active")) client.setUserProperty(value, null);
    }
}
