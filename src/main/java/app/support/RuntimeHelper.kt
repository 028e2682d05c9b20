/*
 * Bundles several unrelated callback interfaces into one class whose integer kind selects the
 * behavior. get() reads one value per kind, selectModule chooses between local and remote module
 * versions, and the companion holds twelve preset instances plus static helpers. Those helpers
 * binary-search a sorted rule list, keep a sorted deadline queue served by a daemon watchdog
 * thread, build default settings, parse paths and versioned names, and drive the global
 * ServiceClient. initialize must run before startOrResume, getState or pauseSync, which throw
 * InitializationException while ServiceClient.instance is null. Immediate replies launch on a new
 * scope over ServiceClient.dispatcher, while service work goes through client.limiter on
 * client.scope.
 */
package app.support

import app.masi.plugin.ServiceResultCallback
import app.session.AlreadyStartingCoroutine
import app.session.CommonOptions
import app.session.CompletedCoroutine
import app.session.ConfigLoadCoroutine
import app.session.EmptyResultCoroutine
import app.session.ServiceClient
import app.session.ServiceState
import app.session.ServiceStateMapping
import app.session.StateUpdateCoroutine
import app.session.StopUsageCoroutine

import android.content.Context

import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.IVersions
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.SelectionResult
import com.google.android.gms.internal.measurement.A3_2
import com.google.android.gms.internal.measurement.B3_2
import com.google.android.gms.internal.measurement.C3_2
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.d3
import com.google.android.gms.internal.measurement.e3_2
import com.google.android.gms.internal.measurement.f3_2
import com.google.android.gms.internal.measurement.h3_2
import com.google.android.gms.internal.measurement.l3_2
import com.google.android.gms.internal.measurement.m3_2
import com.google.android.gms.internal.measurement.n3_2
import com.google.android.gms.internal.measurement.n4_2
import com.google.android.gms.internal.measurement.o4_2
import com.google.android.gms.internal.measurement.p4_2
import com.google.common.base.Supplier
import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider
import com.google.firebase.crashlytics.internal.settings.Settings
import com.google.firebase.crashlytics.internal.settings.Settings.FeatureFlagData
import com.google.firebase.crashlytics.internal.settings.Settings.SessionData
import com.google.firebase.crashlytics.internal.settings.SettingsJsonTransform
import com.google.firebase.crashlytics.internal.stacktrace.StackTraceTrimmingStrategy

import coroutines.CoroutineBuilders

import errors.InitializationException

import listener.InitListener

import lookup.StringLookup

import names.QualifiedName

import pathing.PathParser

import reflect.FunctionKind
import reflect.FunctionKindWithArity

import streams.DataBuffer
import streams.FsPath
import streams.TimeoutNode
import streams.WatchdogThread

import java.nio.charset.StandardCharsets
import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.json.JSONObject

/**
 * The kind value is fixed at construction and is read only by get() and selectModule(). The other
 * overrides and initialize behave the same for every kind.
 */
class RuntimeHelper(@JvmField val kind: Int) : StringLookup, SettingsJsonTransform, StackTraceTrimmingStrategy, VersionPolicy, CurrentTimeProvider, Supplier<Any?> {
    /**
     * Resolves nothing: every lookup returns null, whatever name and value are given.
     */
    override fun lookup(name: String, value: String): String? {
        return null
    }

    /**
     * The JSON payload is never read, so the result comes from createBackoffPolicy and depends
     * only on the supplied clock.
     */
    override fun buildFromJson(currentTimeProvider: CurrentTimeProvider, json: JSONObject): Settings {
        return createBackoffPolicy(currentTimeProvider)
    }

    // Reads the measurement flag selected by kind.
    override fun get(): Any? = when (kind) {
        // Each branch evaluates a first expression and discards its value, then returns the second
        // one, cast to the type for that kind. Kinds 18 and 29, used by flagSourceA and
        // flagSourceL, both fall through to the else branch.
        19 -> {
            l3_2.b.a.a as m3_2
            n3_2.b.b() as Boolean
        }
        20 -> {
            A3_2.b.a.a as B3_2
            C3_2.a.b() as Boolean
        }
        21 -> {
            f3_2.b.get()
            h3_2.b.b() as Long
        }
        22 -> {
            n4_2.b.a.a as o4_2
            p4_2.a.b() as Boolean
        }
        23 -> {
            f3_2.b.get()
            h3_2.e.b() as String?
        }
        24 -> {
            c3_2.b.a.a as d3
            e3_2.a.b() as Boolean
        }
        25 -> {
            f3_2.b.get()
            (h3_2.o0.b() as Long).toInt()
        }
        26 -> {
            f3_2.b.get()
            (h3_2.q0.b() as Long).toInt()
        }
        27 -> {
            f3_2.b.get()
            h3_2.u0.b() as String?
        }
        28 -> {
            f3_2.b.get()
            h3_2.M.b() as String?
        }
        else -> {
            f3_2.b.get()
            h3_2.T.b() as Long
        }
    }

    /**
     * This is wall-clock time, so it can jump if the device clock is changed. buildFromJson passes
     * it on when building the settings expiry.
     */
    override fun getCurrentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    // Collapses repeated frame sequences, keeping at most 10 copies of each repetition.
    override fun getTrimmedStackTrace(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // Maps each frame to the index where it was last seen. Seeing a frame again at distance n
        // suggests a cycle of length n starting there.
        val seen = HashMap<StackTraceElement, Int>()
        val deduped = arrayOfNulls<StackTraceElement>(elements.size)
        var outIndex = 0
        var repeats = 1
        var index = 0
        while (index < elements.size) {
            val element = elements[index]
            val previousIndex = seen[element]
            var nextIndex = index
            var matched = false
            if (previousIndex != null) {
                // For A B A B A B C: at index 2, A was seen at 0, so patternLen is 2. Elements
                // 0..1 equal 2..3, so A B is copied and the loop jumps to index 4. There it
                // repeats the check against 2..3.
                val patternLen = index - previousIndex
                // The candidate repetition must fit inside the array; otherwise the frame is
                // handled as an ordinary one.
                if (index + patternLen <= elements.size) {
                    var k = 0
                    while (k < patternLen) {
                        if (elements[previousIndex + k] != elements[index + k]) {
                            break
                        }
                        ++k
                    }
                    if (k == patternLen) {
                        matched = true
                        val chunk = index - previousIndex
                        // Once ten occurrences of a cycle have been emitted, further matches are
                        // still skipped but no longer copied. This is the only place the output
                        // gets shorter than the input.
                        if (repeats < 10) {
                            System.arraycopy(elements, index, deduped, outIndex, chunk)
                            outIndex += chunk
                            ++repeats
                        }
                        // Points at the chunk's last element, so the index = nextIndex + 1 step
                        // lands just past the repeated chunk.
                        nextIndex = index + chunk - 1
                    }
                }
            }
            if (!matched) {
                deduped[outIndex++] = elements[index]
                // An unmatched frame ends any run, so counting restarts for the next cycle.
                repeats = 1
            }
            // Only the first frame of a skipped chunk updates its index here. The other frames in
            // that chunk keep their earlier positions.
            seen[element] = index
            index = nextIndex + 1
        }
        val trimmed = arrayOfNulls<StackTraceElement>(outIndex)
        System.arraycopy(deduped, 0, trimmed, 0, outIndex)
        // When nothing was dropped, the caller gets the same array instance back. requireNoNulls
        // holds because only the first outIndex slots are copied, and all of them were filled.
        return if (outIndex < elements.size) trimmed.requireNoNulls() else elements
    }

    override fun selectModule(context: Context, name: String, provider: IVersions): SelectionResult {
        return when (kind) {
            // Takes any local version outright with selection -1. It queries the remote version,
            // passing true, only when nothing is installed locally. If both versions are 0,
            // selection keeps SelectionResult's initial value.
            14 -> {
                val result = SelectionResult()
                result.localVersion = provider.getLocalVersion(context, name)
                if (result.localVersion != 0) {
                    result.selection = -1
                    return result
                }
                result.remoteVersion = provider.getRemoteVersion(context, name, true)
                if (result.remoteVersion != 0) {
                    result.selection = 1
                }
                return result
            }
            else -> {
                // Picks the higher version, with ties going local. Local 5 and remote 5 give -1,
                // local 3 and remote 5 give 1, and both at 0 give 0.
                val result = SelectionResult()
                result.localVersion = provider.getLocalVersion(context, name)
                // The remote query passes true only when no local version exists, so the flag
                // depends on local availability.
                if (result.localVersion != 0) {
                    result.remoteVersion = provider.getRemoteVersion(context, name, false)
                } else {
                    result.remoteVersion = provider.getRemoteVersion(context, name, true)
                }
                if (result.localVersion == 0 && result.remoteVersion == 0) {
                    result.selection = 0
                    return result
                }
                if (result.localVersion >= result.remoteVersion) {
                    result.selection = -1
                    return result
                }
                result.selection = 1
                return result
            }
        }
    }

    /**
     * Creates the global ServiceClient on the first call. Later calls with the same key only
     * report the current state to the listener, and a different key throws.
     */
    fun initialize(key: String, context: Context, listener: InitListener) {
        // The lock is this object, so only calls made through the same RuntimeHelper are
        // serialized against each other.
        synchronized(this) {
            val existing = ServiceClient.instance
            if (existing != null) {
                if (key != existing.key) {
                    throw InitializationException("Already initialized with a different API token")
                }
                val state = ServiceClient.instance!!.state
                // The listener receives the existing state asynchronously, through a coroutine on
                // ServiceClient.dispatcher, rather than inside this call.
                CoroutineBuilders.launch(CoroutineBuilders.createScope(ServiceClient.dispatcher), null, StateUpdateCoroutine(listener, state, null), 3)
            } else {
                val appContext = context.applicationContext
                // Only the application context is kept, so the long-lived global client never
                // holds the caller's possibly short-lived context.
                ServiceClient.instance = ServiceClient(key, appContext, listener, ServiceClient.ioDispatcher)
            }
        }
    }

    companion object {
        /**
         * Twelve shared presets, one for each kind from 18 to 29, meant to be used as suppliers
         * through get().
         */
        @JvmField
        val flagSourceA: RuntimeHelper = RuntimeHelper(18)
        @JvmField
        var instance: RuntimeHelper? = null
        @JvmField
        val flagSourceB: RuntimeHelper = RuntimeHelper(19)
        @JvmField
        val flagSourceC: RuntimeHelper = RuntimeHelper(20)
        @JvmField
        val flagSourceD: RuntimeHelper = RuntimeHelper(21)
        @JvmField
        val flagSourceE: RuntimeHelper = RuntimeHelper(22)
        @JvmField
        val flagSourceF: RuntimeHelper = RuntimeHelper(23)
        @JvmField
        val flagSourceG: RuntimeHelper = RuntimeHelper(24)
        @JvmField
        val flagSourceH: RuntimeHelper = RuntimeHelper(25)
        @JvmField
        val flagSourceI: RuntimeHelper = RuntimeHelper(26)
        @JvmField
        val flagSourceJ: RuntimeHelper = RuntimeHelper(27)
        @JvmField
        val flagSourceK: RuntimeHelper = RuntimeHelper(28)
        @JvmField
        val flagSourceL: RuntimeHelper = RuntimeHelper(29)

        /**
         * Binary-searches rules, a byte array of newline-terminated rules sorted by unsigned
         * bytes. It looks for the rule equal to the labels from labelCount onward, joined by dots.
         * The matching rule is returned as a UTF-8 string, or null when none matches.
         */
        @JvmStatic
        fun findPublicSuffix(rules: ByteArray, labels: Array<ByteArray>, labelCount: Int): String? {
            var lowIndex = 0
            var highIndex = rules.size

            // Binary search over the newline-separated rules.
            while (lowIndex < highIndex) {
                // The midpoint can fall inside a rule, so the next loop walks back to that rule's
                // start. Backing up to -1 and then incrementing yields 0, the first rule.
                var mid = (lowIndex + highIndex) / 2
                // Search for a '\n' that marks the start of a value. Don't go back past the start of
                // the array.
                while (mid > -1 && rules[mid] != '\n'.code.toByte()) {
                    mid--
                }
                mid++

                // Now look for the complete rule at or after mid.
                var end = 1
                // Every rule, including the last, must end with '\n', or this scan runs past the
                // array.
                while (rules[mid + end] != '\n'.code.toByte()) {
                    end++
                }
                // This equals end, the rule's length without its newline.
                val publicSuffixLength = mid + end - mid

                // Variable for iterating in labels.
                var labelIndex = labelCount
                // Comparison starts at label labelCount, so any earlier labels take no part.
                var expectDot = false
                var currentLabelOffset = 0
                var ruleOffset = 0
                var compareResult: Int
                var codePoint: Int

                while (true) {
                    // Compute the current label code point, or a '.' between two labels.
                    if (expectDot) {
                        codePoint = '.'.code
                        expectDot = false
                    } else {
                        // In practice we only have ASCII, but since UTF-8 has been specified for
                        // this data, let's do the right thing.
                        codePoint = labels[labelIndex][currentLabelOffset].toInt() and 0xff
                    }

                    // Compute how this code point compares to the rule's code point.
                    compareResult = codePoint - (rules[mid + ruleOffset].toInt() and 0xff)

                    // The code points disagree, so the first miscompare decides the comparison.
                    if (compareResult != 0) {
                        break
                    }

                    // The code points agree. Advance to the next position in the rule and the label.
                    ruleOffset++
                    currentLabelOffset++

                    if (ruleOffset == publicSuffixLength) {
                        // The rule ended.
                        break
                    }

                    // Still inside the current label, so no dot is due yet.
                    if (labels[labelIndex].size != currentLabelOffset) {
                        continue
                    }

                    if (labelIndex == labels.size - 1) {
                        // We've searched all the labels.
                        break
                    }

                    labelIndex++
                    expectDot = true
                    // Set to -1 because the dot step still passes through the offset increment
                    // above, which brings the new label's offset to 0.
                    currentLabelOffset = -1
                }

                // A negative result means the labels sort before this rule, so the search moves to
                // the lower half. A positive result moves past this rule's newline.
                if (compareResult < 0) {
                    highIndex = mid - 1
                } else if (compareResult > 0) {
                    lowIndex = mid + end + 1
                } else {
                    // The compared bytes agree; compare the remaining lengths.
                    val ruleBytesLeft = publicSuffixLength - ruleOffset
                    // For labels co and uk against rule co.uk, every byte matches and ruleOffset
                    // reaches 5, leaving 0 bytes on both sides, so co.uk is returned. Against
                    // co.ukx the rule has 1 byte left and the labels 0, so the search moves lower.
                    var sumOfRemainingLabelLengths = labels[labelIndex].size - currentLabelOffset
                    for (i in labelIndex + 1 until labels.size) {
                        sumOfRemainingLabelLengths += labels[i].size
                    }

                    // Check whether the label comes before, after or is a match for the current rule.
                    when {
                        sumOfRemainingLabelLengths < ruleBytesLeft -> {
                            // The label comes earlier in the alphabet.
                            highIndex = mid - 1
                        }
                        sumOfRemainingLabelLengths > ruleBytesLeft -> {
                            // The rule comes earlier in the alphabet.
                            lowIndex = mid + end + 1
                        }
                        else -> {
                            // The label is a match for the current rule.
                            return String(rules, mid, publicSuffixLength, StandardCharsets.UTF_8)
                        }
                    }
                }
            }

            return null
        }

        /**
         * Creates the queue's head sentinel and a daemon watchdog thread on first use. It then
         * inserts segment into the singly linked list, kept sorted by timeoutAt. timeout is in
         * relative nanoseconds with 0 meaning none; flag asks to also honor the node's own
         * absolute deadline.
         */
        @JvmStatic
        fun scheduleWatchdog(segment: TimeoutNode, timeout: Long, flag: Boolean) {
            if (TimeoutNode.head == null) {
                TimeoutNode.head = TimeoutNode()
                val watchdog = WatchdogThread("Okio Watchdog")
                watchdog.isDaemon = true
                watchdog.start()
            }

            // Compute the absolute deadline for this event.
            val now = System.nanoTime()
            if (timeout != 0L && flag) {
                // Use the earlier of the input deadline or the node's own deadline.
                segment.timeoutAt = Math.min(timeout, segment.deadlineNanoTime() - now) + now
            } else if (timeout != 0L) {
                // Use the input deadline.
                segment.timeoutAt = timeout + now
            } else if (flag) {
                // Use the node's own deadline.
                segment.timeoutAt = segment.deadlineNanoTime()
            } else {
                // Neither a timeout nor a deadline was requested, so there is nothing to schedule.
                throw AssertionError()
            }

            // Insert the node in sorted order.
            val remainingNanos = segment.timeoutAt - now
            var prev = TimeoutNode.head!!
            while (true) {
                val next = prev.next
                // Remaining times are compared relative to now rather than as raw nanoTime values,
                // which keeps the order right if those values wrap. A node with an equal time goes
                // after the existing ones.
                if (next == null || remainingNanos < next.timeoutAt - now) {
                    break
                }
                prev = next
            }
            segment.next = prev.next
            prev.next = segment
            if (prev === TimeoutNode.head) {
                TimeoutNode.condition.signal() // Wake up the watchdog when inserting at the front.
            }
        }

        /**
         * Called by the watchdog loop, and it needs the head that scheduleWatchdog creates. It
         * returns the removed timed-out node, or the head sentinel when the queue stayed empty for
         * the idle timeout. It returns null when it only waited and the caller should look again.
         */
        @JvmStatic
        @Throws(InterruptedException::class)
        fun takeNextTimeout(): TimeoutNode? {
            val watchdog = TimeoutNode.head!!

            // Get the next eligible node.
            val timedOut = watchdog.next
            if (timedOut == null) {
                // The queue is empty. Wait until either something is enqueued or the idle timeout
                // elapses.
                val startNanos = System.nanoTime()
                TimeoutNode.condition.await(TimeoutNode.idleTimeoutMillis, TimeUnit.MILLISECONDS)
                // The queue must still be empty and the full idle period must have passed. An
                // early or spurious wake-up returns null instead.
                return if (TimeoutNode.head!!.next == null && System.nanoTime() - startNanos >= TimeoutNode.idleTimeoutNanos) {
                    TimeoutNode.head // The idle timeout elapsed.
                } else {
                    null // The situation has changed.
                }
            }

            val waitNanos = timedOut.timeoutAt - System.nanoTime()
            if (waitNanos > 0) {
                // The head of the queue hasn't timed out yet. Await that.
                TimeoutNode.condition.await(waitNanos, TimeUnit.NANOSECONDS)
                // Returns null even after a full wait, so the caller re-reads the queue, which may
                // have gained an earlier node meanwhile.
                return null
            }

            // The head of the queue has timed out. Remove it.
            watchdog.next = timedOut.next
            // Clearing next detaches the node from the queue before it is handed back with its
            // state changed.
            timedOut.next = null
            timedOut.state = 2
            return timedOut
        }

        // Default settings that expire one hour from now.
        @JvmStatic
        fun createBackoffPolicy(config: CurrentTimeProvider): Settings {
            // Every Settings argument is fixed here; only the expiry depends on config.
            val sessionLimits = SessionData(8)
            val featureFlags = FeatureFlagData(true, false, false)
            val expiresAt = config.getCurrentTimeMillis() + 3600000
            return Settings(
                expiresAt,
                sessionLimits,
                featureFlags,
                10.0,
                1.2,
                60
            )
        }

        /**
         * Writes value into a new buffer as UTF-8 and hands that buffer and flag to
         * PathParser.parse. The string is not checked here.
         */
        @JvmStatic
        fun fromString(value: String, flag: Boolean): FsPath {
            val inputBuffer = DataBuffer()
            inputBuffer.writeUtf8(value)
            return PathParser.parse(inputBuffer, flag)
        }

        /**
         * Splits a name into a class-name prefix followed by decimal digits. With prefix Function,
         * Function12 gives arity 12, while Function, Function1a, or a name from another package
         * gives null.
         */
        @JvmStatic
        fun parseVersionedName(value: String, packageFqName: QualifiedName): FunctionKindWithArity? {
            var matchedVersion: FunctionKind? = null
            val versions: Array<FunctionKind> = FunctionKind.values()

            // The first enum entry in declaration order whose package matches and whose prefix
            // starts value wins, case-sensitively. Overlapping prefixes are therefore resolved by
            // that order.
            for (entry in versions) {
                if (entry.packageFqName == packageFqName && value.startsWith(entry.classNamePrefix, false)) {
                    matchedVersion = entry
                    break
                }
            }

            val version = matchedVersion
            if (version != null) {
                val versionString = value.substring(version.classNamePrefix.length)
                val versionNumber: Int? = if (versionString.length == 0) {
                    null
                } else {
                    val len = versionString.length
                    var result = 0
                    var valid = true
                    var index = 0
                    while (index < len) {
                        // Subtracting 48, the code of '0', maps only '0'..'9' into 0..9. Any other
                        // char, including a sign, rejects the whole name.
                        val digit = versionString[index].code - 48
                        if (digit < 0 || digit >= 10) {
                            valid = false
                            break
                        }
                        result = result * 10 + digit
                        index++
                    }
                    if (valid) result else null
                }

                val nonNullResult = versionNumber
                if (nonNullResult != null) {
                    return FunctionKindWithArity(version, nonNullResult)
                }
            }
            return null
        }

        /**
         * Acts on the mapped state of the global client. Values 1 and 2 answer the callback at
         * once, 3 begins loading configuration, and any other value does nothing.
         */
        @JvmStatic
        fun startOrResume(options: CommonOptions, callback: ServiceResultCallback) {
            val client = ServiceClient.instance
            if (client != null) {
                when (ServiceStateMapping.ORDINAL_MAP[client.state.ordinal]) {
                    1 -> {
                        CoroutineBuilders.launch(
                            CoroutineBuilders.createScope(ServiceClient.dispatcher),
                            null,
                            CompletedCoroutine(callback, null),
                            3
                        )
                    }
                    2 -> {
                        CoroutineBuilders.launch(
                            CoroutineBuilders.createScope(ServiceClient.dispatcher),
                            null,
                            AlreadyStartingCoroutine(callback, null),
                            3
                        )
                    }
                    3 -> {
                        // The state changes within this call, before the load is queued, not when
                        // the coroutine later runs.
                        client.state = ServiceState.Starting
                        // Work that touches the client is launched on client.scope and handed to
                        // client.limiter.enqueue, unlike the immediate replies above.
                        client.limiter.enqueue(
                            CoroutineBuilders.launch(
                                client.scope,
                                null,
                                ConfigLoadCoroutine(client, options, callback, null),
                                1
                            )
                        )
                    }
                }
            } else {
                throw InitializationException()
            }
        }

        /**
         * Throws InitializationException until initialize has created the client.
         */
        @JvmStatic
        fun getState(): ServiceState {
                val client = ServiceClient.instance
                if (client != null) {
                    return client.state
                }
                throw InitializationException()
            }

        /**
         * Mapped state 3 answers the callback at once with EmptyResultCoroutine. Every other state
         * launches StopUsageCoroutine on the client's scope and passes it to its limiter.
         */
        @JvmStatic
        fun pauseSync(callback: ServiceResultCallback) {
            val client = ServiceClient.instance
            if (client != null) {
                when (ServiceStateMapping.ORDINAL_MAP[client.state.ordinal]) {
                    3 -> {
                        CoroutineBuilders.launch(
                            CoroutineBuilders.createScope(ServiceClient.dispatcher),
                            null,
                            EmptyResultCoroutine(callback, null),
                            3
                        )
                    }
                    else -> {
                        client.session.javaClass
                        client.limiter.enqueue(
                            CoroutineBuilders.launch(
                                client.scope,
                                null,
                                StopUsageCoroutine(client, callback, null),
                                1
                            )
                        )
                    }
                }
            } else {
                throw InitializationException()
            }
        }
    }
}
