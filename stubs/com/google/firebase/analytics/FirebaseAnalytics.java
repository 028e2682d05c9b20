// Stand-in for Firebase's FirebaseAnalytics: a_2 is its measurement client.
package com.google.firebase.analytics;

import com.google.android.gms.internal.measurement.m0_2;

public final class FirebaseAnalytics {
    public final m0_2 a_2;

    public FirebaseAnalytics(m0_2 client) {
        a_2 = client;
    }
}
