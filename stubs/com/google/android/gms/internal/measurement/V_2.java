// Stand-in for Play services' measurement client task getMaxUserProperties, under its obfuscated name.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class V_2 implements Runnable {
    private final m0_2 client;
    private final G_2 receiver;

    public V_2(m0_2 client, String origin, G_2 receiver) {
        this.client = client;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        Bundle answer = new Bundle();
        answer.putInt("r", client.maxUserProperties);
        receiver.e(answer);
    }
}
