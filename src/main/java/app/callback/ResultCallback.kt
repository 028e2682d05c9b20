package app.callback

import app.session.ResultCompat
import u2.g
import u2.h

/**
 * Hands a Result to the plugin callback in the raw form it reads (the value, or a g on failure): wrapped
 * in a ResultCompat, or in an h when [asValue].
 */
class ResultCallback(private val target: (Any?) -> Any, private val asValue: Boolean) {
    operator fun invoke(result: Result<Any?>) {
        val raw = result.exceptionOrNull()?.let(::g) ?: result.getOrNull()
        target(if (asValue) h<Any?>(raw) else ResultCompat<Any?>(raw))
    }
}
