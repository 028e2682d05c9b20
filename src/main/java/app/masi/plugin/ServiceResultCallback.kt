/*
 * Turns the outcome of an asynchronous service call into a reply on a Flutter
 * MethodChannel.Result. Kinds 0 and 1 read a ResultCompat's value, and kind 2 reads field a of an
 * h<Long>. A value that is not a g is sent as success: true for kinds 0 and 1, or the number as a
 * Long for kind 2. A non-null h.a of that value is sent as SDK_ERROR, with its message or "Unknown
 * error".
 */
package app.masi.plugin

import app.session.ResultCompat
import io.flutter.plugin.common.MethodChannel
import u2.g
import u2.h

// kind 0 answers startService, 1 answers stopService, any other value answers getUsage
class ServiceResultCallback(
    @JvmField val result: MethodChannel.Result,
    private val kind: Int,
) : (Any?) -> Any {
    /**
     * Every branch ends in Unit, because the function type requires a non-null Any result.
     */
    override fun invoke(value: Any?): Any = when (kind) {
        0 -> {
            val resp = value as ResultCompat<Unit>
            val data = resp.value
            if (data !is g) {
                result.success(true)
            }
            val failure = h.a(data)
            if (failure != null) {
                result.error("SDK_ERROR", failure.message ?: "Unknown error", null)
            }
            Unit
        }
        1 -> {
            val resp = value as ResultCompat<Unit>
            val data = resp.value
            if (data !is g) {
                result.success(true)
            }
            val failure = h.a(data)
            if (failure != null) {
                result.error("SDK_ERROR", failure.message ?: "Unknown error", null)
            }
            Unit
        }
        else -> {
            val resp = value as h<Long>
            val data = resp.a
            if (data !is g) {
                result.success((data as Number).toLong())
            }
            val failure = h.a(resp.a)
            if (failure != null) {
                result.error("SDK_ERROR", failure.message ?: "Unknown error", null)
            }
            Unit
        }
    }
}
