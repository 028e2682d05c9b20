// Stand-in for Play services' measurement client (the AppMeasurementSdk client), under its obfuscated name: it runs
// its tasks in order on one worker thread and keeps the measurement state that they read and change.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class m0_2 {
    /** Idle time after which activity starts a new session. */
    public static final long SESSION_TIMEOUT_MS = 30 * 60 * 1000L;

    /** Counter of the event ids the caller made itself when the client did not answer. */
    public int d;
    public final String gmpAppId;
    public String appInstanceId;
    public long sessionId;
    public long lastActivityMs;
    public String screenName;
    public String screenClass;
    public long lastEventId;
    public int maxUserProperties = 25;
    public String userId;
    public final Bundle defaultParams = new Bundle();
    public final List<Event> events = new ArrayList<>();
    public final Map<String, Object> userProperties = new LinkedHashMap<>();
    public final Map<String, Bundle> conditionalProperties = new LinkedHashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "measurement");
        t.setDaemon(true);
        return t;
    });

    public m0_2(String gmpAppId) {
        this.gmpAppId = gmpAppId;
    }

    /** Queues a task behind the ones already given. */
    public void a(Runnable task) {
        worker.execute(task);
    }

    /** Marks activity now and answers the session id (its start in seconds), new after SESSION_TIMEOUT_MS idle. */
    long touchSession() {
        long now = System.currentTimeMillis();
        if (sessionId == 0 || now - lastActivityMs > SESSION_TIMEOUT_MS) sessionId = now / 1000;
        lastActivityMs = now;
        return sessionId;
    }

    /** Sets a user property; null removes it, and only String, Long and Double values are kept. */
    void setUserProperty(String name, Object value) {
        if (value == null) userProperties.remove(name);
        else if (value instanceof String || value instanceof Long || value instanceof Double) userProperties.put(name, value);
    }

    /** Makes a conditional user property active, setting its user property. */
    void activate(Bundle property) {
        property.putBoolean("active", true);
        setUserProperty(property.getString("name"), property.get("value"));
    }

    public static final class Event {
        public final String origin;
        public final String name;
        public final Bundle params;

        Event(String origin, String name, Bundle params) {
            this.origin = origin;
            this.name = name;
            this.params = params;
        }
    }
}
