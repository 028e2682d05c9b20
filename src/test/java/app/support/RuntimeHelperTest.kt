package app.support

import android.content.Context
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.IVersions
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import kotlin.concurrent.withLock
import names.QualifiedName
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import reflect.FunctionKind
import reflect.FunctionKindWithArity
import streams.TimeoutNode

@RunWith(RobolectricTestRunner::class)
class RuntimeHelperTest {
    @Test
    fun flagReadersAnswerTheirKindsType() {
        for (kind in 18..29) {
            val type = when (kind) {
                19, 20, 22, 24 -> Boolean::class
                23, 27, 28 -> String::class
                25, 26 -> Int::class
                else -> Long::class
            }
            // Every kind from 18 to 29 answers a non-null value of its type. The kinds not listed
            // answer Long.
            assertEquals("kind $kind", type, RuntimeHelper(kind).get()!!::class)
        }
    }

    @Test
    fun trimKeepsTenCopiesOfARepeat() {
        val x = StackTraceElement("C", "x", "C.kt", 1)
        val y = StackTraceElement("C", "y", "C.kt", 2)
        val helper = RuntimeHelper(0)
        // The alternating pair repeats 50 times and is kept 10 times: 2 × 10 = 20.
        assertEquals(20, helper.getTrimmedStackTrace(Array(100) { if (it % 2 == 0) x else y }).size)
        // Twelve copies of one frame are cut to ten.
        assertEquals(10, helper.getTrimmedStackTrace(Array(12) { x }).size)
        val plain = arrayOf(x, y)
        // With no repeat, the same array instance comes back.
        assertSame(plain, helper.getTrimmedStackTrace(plain))
    }

    @Test
    fun selectModuleByKind() {
        val asked = mutableListOf<Boolean>()
        fun pick(kind: Int, local: Int, remote: Int) = RuntimeHelper(kind).selectModule(
            RuntimeEnvironment.getApplication(), "m",
            object : IVersions {
                override fun getLocalVersion(context: Context, name: String) = local
                override fun getRemoteVersion(context: Context, name: String, forceStaging: Boolean) =
                    remote.also { asked += forceStaging }
            }
        ).selection
        // Under kind 0, local wins ties (-1), a higher remote gives 1, and both zero gives 0.
        assertEquals(listOf(-1, 1, 0, 1, -1), listOf(pick(0, 5, 5), pick(0, 3, 7), pick(0, 0, 0), pick(0, 0, 4), pick(0, 2, 0)))
        // The remote version is asked with forceStaging true only when the local version is 0.
        assertEquals(listOf(false, false, true, true, false), asked)
        asked.clear()
        // Kind 14 keeps a nonzero local even when remote is higher, and asks remote only when
        // local is 0.
        assertEquals(listOf(-1, 0, 1), listOf(pick(14, 5, 9), pick(14, 0, 0), pick(14, 0, 4)))
        assertEquals(listOf(true, true), asked)
    }

    @Test
    fun findPublicSuffixInSortedRules() {
        // Rules are sorted and newline-terminated, one per line.
        val rules = "ac\nco.uk\ncom\nuk\n".toByteArray()
        fun find(from: Int, vararg labels: String) =
            RuntimeHelper.findPublicSuffix(rules, labels.map { it.toByteArray() }.toTypedArray(), from)
        // The start index picks the first label tried. From 1 "co.uk" matches; from 2 only "uk".
        assertEquals("co.uk", find(1, "example", "co", "uk"))
        assertEquals("uk", find(2, "example", "co", "uk"))
        assertEquals("com", find(1, "a", "com"))
        assertNull(find(1, "a", "org"))
    }

    @Test
    fun watchdogTimesOutInDeadlineOrder() {
        val fired = LinkedBlockingQueue<String>()
        var watchdog: Thread? = null
        fun node(name: String) = object : TimeoutNode() {
            override fun timedOut() {
                watchdog = Thread.currentThread()
                fired.add(name)
            }
        }
        fun schedule(node: TimeoutNode, nanos: Long, hasDeadline: Boolean) =
            TimeoutNode.lock.withLock { RuntimeHelper.scheduleWatchdog(node, nanos, hasDeadline) }
        // n1's own deadline (50 ms) comes before its one-minute timeout.
        val n1 = node("n1").apply { deadlineNanoTime(System.nanoTime() + 50_000_000) }
        val nodes = listOf(n1, node("n2"), node("n3"))
        // n1 fires at its own 50 ms deadline, after n2 and n3 at 10 ms each.
        schedule(n1, 60_000_000_000, true)
        nodes.drop(1).forEach { schedule(it, 10_000_000, false) }
        assertEquals(listOf("n2", "n3", "n1"), List(3) { fired.poll(5, SECONDS) })
        assertTrue(nodes.all { it.state == 2 })
        assertEquals("Okio Watchdog", watchdog!!.name)
        assertTrue(watchdog!!.isDaemon)
        // A zero timeout without a deadline is refused with AssertionError.
        assertThrows(AssertionError::class.java) { schedule(node("n4"), 0, false) }
    }

    @Test
    fun smallRoles() {
        val helper = RuntimeHelper(3)
        val settings = helper.buildFromJson(helper, JSONObject("""{"cache_duration":5}"""))
        // The given cache_duration does not apply; expiry is one hour from now, within 5 s.
        assertEquals(System.currentTimeMillis() + 3_600_000.0, settings.expiresAtMillis.toDouble(), 5_000.0)
        assertEquals(
            listOf(8, true, false, false, 10.0, 1.2, 60),
            with(settings) {
                listOf(
                    sessionData.maxCustomExceptionEvents, featureFlagData.collectReports, featureFlagData.collectAnrs,
                    featureFlagData.collectBuildIds, onDemandUploadRatePerMinute, onDemandBackoffBase,
                    onDemandBackoffStepDurationSeconds
                )
            }
        )
        // With true, ".." segments are resolved; with false, the path is kept as written.
        assertEquals("/a/c", RuntimeHelper.fromString("/a/b/../c", true).toString())
        assertEquals("/a/b/../c", RuntimeHelper.fromString("/a/b/../c", false).toString())

        val kotlin = QualifiedName("kotlin")
        assertEquals(FunctionKindWithArity(FunctionKind.Function, 12), RuntimeHelper.parseVersionedName("Function12", kotlin))
        assertEquals(
            FunctionKindWithArity(FunctionKind.KSuspendFunction, 3),
            RuntimeHelper.parseVersionedName("KSuspendFunction3", QualifiedName("kotlin.reflect"))
        )
        // A name without an arity, or with trailing non-digits, gives null.
        assertNull(RuntimeHelper.parseVersionedName("Function", kotlin))
        assertNull(RuntimeHelper.parseVersionedName("Function1a", kotlin))

        assertNull(helper.lookup("name", "value"))
        assertEquals(System.currentTimeMillis().toDouble(), helper.getCurrentTimeMillis().toDouble(), 5_000.0)
    }
}
