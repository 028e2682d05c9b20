package app.delegate

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.longPreferencesKey
import app.storage.DataStores
import appcontext.ContextResource
import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider
import com.google.firebase.crashlytics.internal.persistence.FileStore
import embedding.RendererSlot
import encoding.Encoder
import encoding.JsonEncoderConfig
import events.ListenerRegistry
import id.flutter.sdk.model.ProxyUsageMode
import io.flutter.embedding.engine.renderer.FlutterRenderer
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.util.EnumMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import measurement.ConsentSource
import measurement.ConsentType
import measurement.LoggingComponent
import measurement.MeasurementHost
import measurement.MeasurementService
import measurement.Monitor
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import sdk.EventCallback
import sdk.EventType
import settings.SessionState
import status.StatusListener

@RunWith(RobolectricTestRunner::class)
class PlatformRolesTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun taskLatchOpensOnAnyOutcome() {
        // Each outcome runs twice on a fresh handler; the latch must end at zero either way, since
        // a CountDownLatch never counts below zero.
        for (outcome in listOf<(DelegatingHandler) -> Unit>({ it.onSuccess(1) }, { it.onFailure(Exception()) }, { it.onCanceled() })) {
            val latch = DelegatingHandler(28)
            outcome(latch)
            outcome(latch)
            assertEquals(0L, (latch.target as CountDownLatch).count)
        }
        // Kind 27 wraps its latch in an ObjectHolder, and with no outcome reported the latch still
        // stands at its starting count of 1.
        assertEquals(1L, ((DelegatingHandler(27).target as ObjectHolder).target as CountDownLatch).count)
    }

    @Test
    fun consentStringShowsEachSource() {
        val consent = DelegatingHandler(23)
        // One character per consent source; a fresh handler shows "10000".
        assertEquals("10000", consent.toString())
        consent.setSourceFromPriority(ConsentType.AD_STORAGE, -30)
        consent.setSource(ConsentType.AD_PERSONALIZATION, ConsentSource.API)
        // Only the two sources just set change their characters; the rest keep their defaults.
        assertEquals("17005", consent.toString())
        // Index 3 follows AD_USER_DATA. Priorities -20 and 0 both give '5', and 7 gives '0'.
        for ((priority, code) in listOf(-20 to '5', -10 to '3', 0 to '5', 30 to '4', 7 to '0')) {
            consent.setSourceFromPriority(ConsentType.AD_USER_DATA, priority)
            assertEquals(code, consent.toString()[3])
        }
        val map = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
        map[ConsentType.ANALYTICS_STORAGE] = ConsentSource.MANIFEST
        val copy = DelegatingHandler(map)
        // The constructor copies the map, so clearing it afterwards leaves the copy's "3" in
        // place.
        map.clear()
        assertEquals("10300", copy.toString())
    }

    @Test
    fun onEventPostsTaskOrReportsMissingAppId() {
        val posted = ArrayList<Runnable>()
        val service = MeasurementService(Monitor())
        // Posted tasks are collected, not run, so the event reaches the service only when the task
        // runs below.
        val listener = DelegatingHandler(MeasurementHost(service) { posted += it })
        val params = Bundle()
        listener.onEvent("app", "ev", params)
        posted.single().run()
        assertEquals(Triple("app", "ev", params), service.events.single())
        // With an empty app id nothing is posted. The monitor gets the missing-id message instead.
        listener.onEvent("", "ev", params)
        assertEquals(1, posted.size)
        assertEquals(listOf("AppId not known when logging event: ev"), service.monitor.reported)
        // A host with a null service must still return without throwing.
        DelegatingHandler(MeasurementHost(null) { posted += it }).onEvent("", "ev", params)
    }

    @Test
    fun logRoutesByLevelAndArgumentCount() {
        val service = MeasurementService(Monitor())
        val logger = DelegatingHandler(LoggingComponent(service))
        // Drops log lines from setup so that only the calls below are compared.
        ShadowLog.clear()
        logger.log(1, "v", listOf("a"), false, true)
        logger.log(2, "e", listOf("a", "b"), true, true)
        logger.log(5, "w", listOf("a", "b", "c"), false, false)
        logger.log(4, "i", emptyList(), false, true)
        logger.log(3, "d", listOf(1, 2, 3, 4), false, true)
        // Level 1 is written as Log.VERBOSE (2), and four arguments are logged bare like none. The
        // level-2 call goes to the monitor, not the "FA" tag.
        assertEquals(listOf("2 v: a", "5 w: a, b, c", "4 i", "3 d"), ShadowLog.getLogsForTag("FA").map { "${it.type} ${it.msg}" })
        assertEquals(listOf("e: a, b"), service.monitor.reported)
    }

    @Test
    fun rendererStatusAndLockForwardToTheirTargets() {
        val slot = RendererSlot()
        val surface = DelegatingHandler(slot, 0)
        val renderer = FlutterRenderer()
        surface.attachToRenderer(renderer)
        assertSame(renderer, slot.renderer)
        surface.detachFromRenderer()
        assertNull(slot.renderer)

        val seen = ArrayList<String>()
        val status = DelegatingHandler(object : StatusListener {
            override fun onStatus(code: Int) {
                seen += "status $code"
            }

            override fun onComplete() {
                seen += "complete"
            }
        }, 0)
        // Install-referrer callbacks are forwarded as onStatus(code) and onComplete().
        status.onInstallReferrerSetupFinished(2)
        status.onInstallReferrerServiceDisconnected()
        assertEquals(listOf("status 2", "complete"), seen)

        val lock = ReentrantLock()
        val handle = DelegatingHandler(lock, 0)
        handle.lock()
        assertTrue(lock.isHeldByCurrentThread)
        handle.unlock()
        assertFalse(lock.isLocked)
    }

    @Test
    fun encodeWritesJson() {
        val config = JsonEncoderConfig(
            mapOf(Pair::class.java to Encoder { value, context -> context.add("first", (value as Pair<*, *>).first) }),
            mapOf(StringBuilder::class.java to Encoder { value, context -> context.add(value.toString()) }),
            Encoder { value, _ -> throw IllegalArgumentException("no encoder for ${value.javaClass}") },
            true,
        )
        val encoder = DelegatingHandler(config, 0)
        val value = mapOf("a" to 1, "b" to listOf(true, null, "s"), "c" to Thread.State.NEW, "n" to null, "p" to Pair(1, 2), "x" to StringBuilder("v"))
        // A null map value is left out, but a null list element stays null. Enums encode as their
        // name, and each registered encoder shapes its own class.
        assertEquals("""{"a":1,"b":[true,null,"s"],"c":"NEW","p":{"first":1},"x":"v"}""", encoder.encode(value))
        // Any has no encoder, so the fallback encoder's IllegalArgumentException surfaces.
        assertThrows(IllegalArgumentException::class.java) { encoder.encode(listOf(Any())) }
        // A bare string as the whole value is refused with IllegalStateException.
        assertThrows(IllegalStateException::class.java) { encoder.encode("x") }
    }

    @Test
    fun sessionAddsListenersAndStoresTraffic() = runBlocking<Unit> {
        val registry = ListenerRegistry(listeners = linkedMapOf(EventType.STATE to mutableListOf()))
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val session = DelegatingHandler(SessionState(registry, ProxyUsageMode.FULL, DelegatingHandler(null, 0), scope), 0)
        val callback = object : EventCallback {}
        session.addListener(EventType.STATE, callback)
        session.addListener(EventType.TRAFFIC, callback)
        // Once the registry is closed, further adds are ignored.
        registry.closed.set(true)
        session.addListener(EventType.STATE, callback)
        // TRAFFIC had no list in the registry, so that add left no entry. Only the first STATE add
        // counts.
        assertEquals(mapOf(EventType.STATE to listOf(callback)), registry.listeners)

        val traffic = longPreferencesKey("traffic")
        val store = PreferenceDataStoreFactory.create { File(tmp.root, "t.preferences_pb") }
        DataStores.dataStore = store
        try {
            session.updateStoredValue(5)
            session.notifyProxy(7)
            // The proxy count may land after notifyProxy returns, so wait for 5 + 7 = 12.
            withTimeout(10_000) { store.data.first { it[traffic] == 12L } }
            // In NONE mode the 100 is not stored: 12 + 1 = 13 below.
            DelegatingHandler(SessionState(registry, ProxyUsageMode.NONE, session, scope), 0).notifyProxy(100)
            session.updateStoredValue(1)
            assertEquals(13L, store.data.first()[traffic])
        } finally {
            // The store is process-wide and would leak into other tests.
            DataStores.dataStore = null
        }
    }

    @Test
    fun settingsParseByVersionAndReadFromCache() {
        // A fixed clock of 1000 ms makes every expiry exact.
        val parser = DelegatingHandler(object : CurrentTimeProvider {
            override fun getCurrentTimeMillis() = 1000L
        }, 0)
        val v3 = parser.parseSettings(
            JSONObject("""{"settings_version":3,"cache_duration":10,"features":{"collect_anrs":true},"session":{"max_custom_exception_events":2}}"""),
        )
        // 1000 + 10 s × 1000 = 11_000.
        assertEquals(11_000L, v3.expiresAtMillis)
        // Without their keys, collectReports defaults to true and collectBuildIds to false.
        assertEquals(listOf(true, true, false), v3.featureFlagData.run { listOf(collectReports, collectAnrs, collectBuildIds) })
        assertEquals(2, v3.sessionData.maxCustomExceptionEvents)
        // An explicit expires_at wins over the cache duration.
        assertEquals(5L, parser.parseSettings(JSONObject("""{"settings_version":3,"expires_at":5,"features":{}}""")).expiresAtMillis)
        // Version 3 requires "features".
        assertThrows(JSONException::class.java) { parser.parseSettings(JSONObject("""{"settings_version":3}""")) }
        // Version 2 ignores "features" and expires after an hour: 1000 + 3_600_000 = 3_601_000.
        val other = parser.parseSettings(JSONObject("""{"settings_version":2,"features":{"collect_anrs":true}}"""))
        assertFalse(other.featureFlagData.collectAnrs)
        assertEquals(3_601_000L, other.expiresAtMillis)

        val reader = DelegatingHandler(FileStore(tmp.root))
        assertNull(reader.readCachedSettings())
        val file = File(tmp.root, "com.crashlytics.settings.json")
        file.writeText("""{"a":1}""")
        assertEquals(1, reader.readCachedSettings()!!.getInt("a"))
        // Unparseable cache content reads as null, not an exception.
        file.writeText("{")
        assertNull(reader.readCachedSettings())
    }

    @Test
    fun checkAnswersActiveNetworkTypes() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Internet over wifi is reported as ["wifi"]; with no capabilities the reply is ["none"].
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
        val replies = ArrayList<Any?>()
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) {
                replies += result
            }

            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}

            override fun notImplemented() {
                replies += "notImplemented"
            }
        }
        val handler = DelegatingHandler(ObjectHolder(manager), 0)
        handler.onMethodCall(MethodCall("check", null), result)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, null)
        handler.onMethodCall(MethodCall("check", null), result)
        // Unknown methods answer notImplemented; error is never expected here.
        handler.onMethodCall(MethodCall("other", null), result)
        assertEquals(listOf(listOf("wifi"), listOf("none"), "notImplemented"), replies)
    }

    @Test
    fun getAnswersStoredInstanceOrNewContextResource() {
        val instance = Any()
        assertSame(instance, DelegatingHandler.create(instance).get())
        // create rejects null eagerly.
        assertThrows(NullPointerException::class.java) { DelegatingHandler.create(null) }
        val context = RuntimeEnvironment.getApplication()
        val provider = DelegatingHandler(DelegatingHandler.create(context), 0)
        val resource = provider.get() as ContextResource
        assertSame(context, resource.context)
        // Each get builds a new ContextResource around the same context.
        assertNotSame(resource, provider.get())
    }
}
