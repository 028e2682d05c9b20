package dev.app.cloosi

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start: launches MainActivity, plays the Dart side once on each channel through the
 * engine's messenger and prints the replies.
 */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {
    @Test
    fun start() {
        val dart = DartSide()
        // linkedMapOf keeps the calls in order; they are all made before any assertion.
        val replies = linkedMapOf(
            "masi getState" to dart.invoke("masi", "getState"),
            "masi getUsage" to dart.invoke("masi", "getUsage"),
            "masi reboot" to dart.invoke("masi", "reboot"),
            "app_cloner getInstalledApps" to dart.invoke("app_cloner", "getInstalledApps"),
            "app_cloner reboot" to dart.invoke("app_cloner", "reboot"),
        )
        replies.forEach { (call, reply) ->
            println("$call -> ${if (reply === DartSide.NOT_IMPLEMENTED) "not implemented" else reply}")
        }
        // On a fresh start the client is NotInitialized and its usage is 0L.
        assertEquals("NotInitialized", replies["masi getState"])
        assertEquals(0L, replies["masi getUsage"])
        // Unknown methods on either channel answer NOT_IMPLEMENTED.
        assertSame(DartSide.NOT_IMPLEMENTED, replies["masi reboot"])
        assertTrue(replies["app_cloner getInstalledApps"] is List<*>)
        assertSame(DartSide.NOT_IMPLEMENTED, replies["app_cloner reboot"])
    }
}
