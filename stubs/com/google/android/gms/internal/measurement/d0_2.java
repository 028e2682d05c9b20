// Stand-in for Play services' measurement client tasks that answer one value, under their obfuscated name;
// kind: 0 cached app instance id, 1 gmp app id, 2 next event id, 3 screen name, 4 screen class,
// 5 app instance id (made if absent), other: session id.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.UUID;

public final class d0_2 implements Runnable {
    private final m0_2 client;
    private final G_2 receiver;
    private final int kind;

    public d0_2(m0_2 client, G_2 receiver, int kind) {
        this.client = client;
        this.receiver = receiver;
        this.kind = kind;
    }

    public d0_2(m0_2 client, G_2 receiver, int kind, boolean unused) {
        this(client, receiver, kind);
    }

    @Override
    public void run() {
        Bundle answer = new Bundle();
        switch (kind) {
            case 0: answer.putString("r", client.appInstanceId); break;
            case 1: answer.putString("r", client.gmpAppId); break;
            case 2: answer.putLong("r", ++client.lastEventId); break;
            case 3: answer.putString("r", client.screenName); break;
            case 4: answer.putString("r", client.screenClass); break;
            case 5:
                if (client.appInstanceId == null) client.appInstanceId = UUID.randomUUID().toString().replace("-", "");
                answer.putString("r", client.appInstanceId);
                break;
            default: answer.putLong("r", client.touchSession());
        }
        receiver.e(answer);
    }
}
