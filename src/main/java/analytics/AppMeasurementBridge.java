/*
 * Implements MeasurementApi by forwarding every call to the single m0_2 object given at
 * construction. Each method wraps that object and its arguments in a task object (f0, d0_2, W_2,
 * X_2, Y_2 or V_2) and passes it to a(). logEvent and the setters only hand the task off and read
 * nothing back. The getters also create a G_2 receiver, put it into the task and read it back with
 * a bounded wait argument; some of them substitute a default when the typed result is null.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.G_2;
import com.google.android.gms.internal.measurement.V_2;
import com.google.android.gms.internal.measurement.W_2;
import com.google.android.gms.internal.measurement.X_2;
import com.google.android.gms.internal.measurement.Y_2;
import com.google.android.gms.internal.measurement.d0_2;
import com.google.android.gms.internal.measurement.f0;
import com.google.android.gms.internal.measurement.m0_2;

import measurement.MeasurementApi;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class AppMeasurementBridge implements MeasurementApi{

    //==============================================================================================
    public final m0_2 measurement;
    //==============================================================================================
    //constructor
    public AppMeasurementBridge(final m0_2 s){ measurement = s; }
    //==============================================================================================
    //logs an event with the given origin, name and parameters
    @Override
    public final void logEvent(final String origin, final String name, final Bundle params) {
        m0_2 s = measurement;
        s.a(new f0(s, origin, name, params, true));
    }
    //==============================================================================================
    //waits up to 500 ms for the result
    @Override
    public final String getCurrentScreenName() {
        // The String getters (getAppInstanceId, getGmpAppId, getCurrentScreenName,
        // getCurrentScreenClass) share this shape and differ only in the integer given to d0_2 (0,
        // 1, 3 and 4) and in the wait passed to receiver.d.
        m0_2 s = measurement;
        final G_2 receiver = new G_2();
        s.a(new d0_2(s, receiver, 3, false));
        return receiver.d(500L);
    }
    //==============================================================================================
    //waits up to 500 ms for the result
    @Override
    public final String getCurrentScreenClass() {
        m0_2 s = measurement;
        final G_2 receiver = new G_2();
        s.a(new d0_2(s, receiver, 4, false));
        return receiver.d(500L);
    }
    //==============================================================================================
    @Override
    public final void setDefaultEventParameters(final Bundle bundle) {
        m0_2 s = measurement;
        // The bundle goes to W_2 exactly as received, with no copy or filtering here.
        s.a(new W_2(s, bundle, 0));
    }
    //==============================================================================================
    @Override
    public final void clearConditionalUserProperty(final String name) {
        m0_2 s = measurement;
        // clearConditionalUserProperty and setUserId build the same Y_2 task and differ only in
        // its last argument, 2 here and 1 in setUserId.
        s.a(new Y_2(s, name, 2));
    }
    //==============================================================================================
    @Override
    public final void setUserId(final String id) {
        m0_2 s = measurement;
        s.a(new Y_2(s, id, 1));
    }
    //==============================================================================================
    //waits up to 500 ms; falls back to a random id combined with a local counter
    @Override
    public final long generateEventId() {
        m0_2 s = measurement;
        G_2 receiver = new G_2();
        s.a(new d0_2(s, receiver, 2, false));
        // G_2.H is given Long.class and the raw receiver result; its value is cast to Long and
        // null-checked, and null sends control to the local fallback.
        Long l = (Long) G_2.H(Long.class, receiver.f(500L));
        if(l == null) {
            // The fallback pre-increments field d on the shared m0_2 object, so consecutive
            // fallbacks use counters 1, 2, 3 and so on. The counter is added to a random long
            // seeded from nanoTime XOR currentTimeMillis. For example, counter 4 and draw R give 4
            // + R. Long addition wraps silently if the sum overflows.
            long counter = ++s.d;
            long random = new Random(System.nanoTime() ^ System.currentTimeMillis()).nextLong();
            return counter + random;
        }else {
            return l;
        }
    }
    //==============================================================================================
    @Override
    public final void setConditionalUserProperty(final String origin, final String name, final Bundle params) {
        m0_2 s = measurement;
        // X_2 is built with 0 here, and with the receiver and 1 in getConditionalUserProperties.
        s.a(new X_2(s, origin, name, params, 0));
    }
    //==============================================================================================
    //waits up to 5 s; returns an empty list when no result arrives
    @Override
    public final List getConditionalUserProperties(final String origin, final String name) {
        m0_2 s = measurement;
        final G_2 receiver = new G_2();
        s.a(new X_2(s, origin, name, receiver, 1));
        List list = (List)G_2.H(List.class, receiver.f(5000L));
        // A null result after the wait becomes an immutable empty list instead of null, so callers
        // can always iterate the returned value.
        if (list != null) {
            return list;
        } else {
            return Collections.emptyList();
        }
    }
    //==============================================================================================
    //waits up to 10 s; defaults to 25
    @Override
    public final int getMaxUserProperties(final String id) {
        m0_2 s = measurement;
        final G_2 receiver = new G_2();
        // Unlike the d0_2 queries, V_2 takes the id and the receiver with no selector integer.
        s.a(new V_2(s, id, receiver));
        Integer num = (Integer) G_2.H(Integer.class, receiver.f(10000L));
        if (num == null) {
            return 25;
        }
        return num;
    }
    //==============================================================================================
    //waits up to 50 ms for the result
    @Override
    public final String getGmpAppId() {
        m0_2 s = measurement;
        final G_2 receiver = new G_2();
        s.a(new d0_2(s, receiver, 1, false));
        // This uses the shortest wait in the class, 50 against 500 for the other String getters.
        return receiver.d(50L);
    }
    //==============================================================================================
    //waits up to 500 ms for the result
    @Override
    public final String getAppInstanceId() {
        m0_2 s = measurement;
        final G_2 receiver = new G_2();
        s.a(new d0_2(s, receiver, 0, false));
        return receiver.d(500L);
    }
    //==============================================================================================
    //waits up to 5 s; keeps only Double, Long and String values
    @Override
    public final Map getUserProperties(final String origin, final String namePrefix, final boolean includeInternal) {
        m0_2 s = measurement;
        final G_2 receiver = new G_2();
        // f0 is reused here with the prefix, flag and receiver, whereas logEvent passes it an
        // event bundle and true.
        s.a(new f0(s, origin, namePrefix, includeInternal, receiver));
        Bundle bundle = receiver.f(5000L);
        // A null bundle and an empty bundle both give an immutable empty map; only a non-empty
        // bundle allocates a HashMap sized to it.
        if (bundle != null) {
            if (bundle.size() != 0) {
                HashMap map = new HashMap(bundle.size());
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    // Values of any other type are dropped, so the map can hold fewer entries than
                    // the bundle. For example, {a=1L, b=true, c="x"} yields {a=1, c=x}.
                    if ((value instanceof Double) || (value instanceof Long)) {
                        map.put(key, value);
                    } else if (value instanceof String) {
                        map.put(key, value);
                    }
                }
                return map;
            }
            return Collections.emptyMap();
        }
        return Collections.emptyMap();
    }
    //==============================================================================================
}
