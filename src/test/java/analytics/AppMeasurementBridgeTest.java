package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.m0_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppMeasurementBridgeTest {
    private final m0_2 client = new m0_2("1:42:android:ab");
    private final AppMeasurementBridge bridge = new AppMeasurementBridge(client);

    private static Bundle bundle(String... pairs) {
        Bundle b = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) b.putString(pairs[i], pairs[i + 1]);
        return b;
    }

    @Test
    public void logsEventsWithDefaultsAndTracksTheScreen() {
        bridge.setDefaultEventParameters(bundle("plan", "free", "level", "1"));
        bridge.setDefaultEventParameters(bundle("level", null));
        bridge.logEvent("app", "screen_view", bundle("screen_name", "Home", "screen_class", "MainActivity"));
        bridge.logEvent("app", "_first_open", null);
        bridge.logEvent("app", "1st", null);
        assertEquals("Home", bridge.getCurrentScreenName());
        assertEquals("MainActivity", bridge.getCurrentScreenClass());
        assertEquals(1, client.events.size());
        Bundle logged = client.events.get(0).params;
        assertEquals("free", logged.getString("plan"));
        assertFalse(logged.containsKey("level"));
    }

    @Test
    public void answersIdsAndSessions() {
        assertEquals("1:42:android:ab", bridge.getGmpAppId());
        assertNull(bridge.getAppInstanceId());
        FirebaseAnalytics analytics = new FirebaseAnalytics(client);
        String id = (String) new AnalyticsCallable(analytics, 0).call();
        assertTrue(id.matches("[0-9a-f]{32}"));
        assertEquals(id, bridge.getAppInstanceId());
        assertEquals(1L, bridge.generateEventId());

        Long session = (Long) new AnalyticsCallable(analytics, 1).call();
        assertEquals(System.currentTimeMillis() / 1000, session, 1);
        assertEquals(session, new AnalyticsCallable(analytics, 7).call());
        client.sessionId -= 3600;
        client.lastActivityMs -= m0_2.SESSION_TIMEOUT_MS + 1;
        assertNotEquals(client.sessionId, new AnalyticsCallable(analytics, 1).call());
    }

    @Test
    public void answersUserAndConditionalProperties() {
        bridge.setUserId("u1");
        bridge.setConditionalUserProperty("app", "tier", bundle("value", "gold"));
        Bundle triggered = bundle("trigger_event_name", "purchase");
        triggered.putLong("value", 3L);
        bridge.setConditionalUserProperty("app", "tries", triggered);
        bridge.setConditionalUserProperty("fcm", "color", bundle("value", "red"));
        assertEquals(Collections.singletonMap("tier", "gold"), bridge.getUserProperties("app", "t", false));
        assertEquals("u1", bridge.getUserProperties("app", "_", true).get("_id"));

        bridge.logEvent("app", "purchase", null);
        assertEquals(3L, bridge.getUserProperties("app", "tr", false).get("tries"));
        List<?> tier = bridge.getConditionalUserProperties("app", "ti");
        assertEquals(1, tier.size());
        assertEquals("gold", ((Bundle) tier.get(0)).getString("value"));

        bridge.clearConditionalUserProperty("tier");
        bridge.setUserId(null);
        Map<String, Object> left = new HashMap<>();
        left.put("tries", 3L);
        left.put("color", "red");
        assertEquals(left, bridge.getUserProperties("app", null, true));
        assertEquals(2, bridge.getConditionalUserProperties(null, null).size());
        client.maxUserProperties = 30;
        assertEquals(30, bridge.getMaxUserProperties("app"));
    }

    @Test
    public void fallsBackWhenNoAnswerComes() throws InterruptedException {
        CountDownLatch busy = new CountDownLatch(1);
        client.a(() -> {
            try { busy.await(); } catch (InterruptedException ignored) { }
        });
        // An interrupted caller stops waiting at once, as a timed-out one does.
        Thread.currentThread().interrupt();
        assertNull(bridge.getGmpAppId());
        bridge.generateEventId();
        assertEquals(1, client.d);
        assertEquals(Collections.emptyList(), bridge.getConditionalUserProperties("app", null));
        assertEquals(25, bridge.getMaxUserProperties("app"));
        assertEquals(Collections.emptyMap(), bridge.getUserProperties("app", null, true));
        assertNull(new AnalyticsCallable(new FirebaseAnalytics(client), 1).call());
        assertTrue(Thread.interrupted());
        busy.countDown();
    }
}
