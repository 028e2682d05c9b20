/*
 * Wraps a blocking query on a FirebaseAnalytics instance as a Callable. The constructor rejects a
 * null analytics object and stores a type code. call() hands a d0_2 task holding a fresh G_2
 * receiver to the instance's a_2 object, then reads the receiver back as a Long or a String
 * depending on that code. Both branches pass the same 120000 wait argument and differ only in the
 * integer given to d0_2 and in how the result is read.
 */
package analytics;

import com.google.android.gms.internal.measurement.G_2;
import com.google.android.gms.internal.measurement.d0_2;
import com.google.android.gms.internal.measurement.m0_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class AnalyticsCallable implements Callable{

    //==============================================================================================
    public final int type;
    //query that resolves to a String
    private static final int TYPE_STRING_RESULT = 0;
    //query that resolves to a Long
    private static final int TYPE_LONG_RESULT = 1;
    //==============================================================================================
    public final FirebaseAnalytics analytics;
    //==============================================================================================
    public AnalyticsCallable(final FirebaseAnalytics analytics, final int t){ type = t; this.analytics = Objects.requireNonNull(analytics); }
    //==============================================================================================
    @Override
    public final Object call(){
        // Only 0 selects the String query; 1 and every other value fall through to the Long branch
        // by way of default.
        switch (type){
            case TYPE_LONG_RESULT:
            default:{
                final m0_2 s = analytics.a_2;
                Objects.requireNonNull(s);
                final G_2 gS = new G_2();
                s.a(new d0_2(s, gS, 6));
                return (Long)G_2.H(Long.class, gS.f(120000L));
            }
            case TYPE_STRING_RESULT:{
                final m0_2 s = analytics.a_2;
                Objects.requireNonNull(s);
                final G_2 gS = new G_2();
                s.a(new d0_2(s, gS, 5));
                return gS.d(120000L);
            }
        }
    }
}
