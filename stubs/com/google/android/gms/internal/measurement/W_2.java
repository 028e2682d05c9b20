// Stand-in for Play services' measurement client task that sets the default event parameters, under its obfuscated
// name: a null value removes its key, a null Bundle clears them all.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class W_2 implements Runnable {
    private final m0_2 client;
    private final Bundle params;

    public W_2(m0_2 client, Bundle params, int kind) {
        this.client = client;
        this.params = params;
    }

    @Override
    public void run() {
        if (params == null) {
            client.defaultParams.clear();
            return;
        }
        client.defaultParams.putAll(params);
        for (String key : params.keySet()) {
            if (params.get(key) == null) client.defaultParams.remove(key);
        }
    }
}
