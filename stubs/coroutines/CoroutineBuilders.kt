// Stand-in for kotlinx.coroutines' CoroutineScope() and launch() as the app's R8-inlined builders call them.
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object CoroutineBuilders {
    fun createScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    /**
     * launch$default: mask bit 0 drops the context, bit 1 the start. Calls with mask 1 passed a start
     * that R8 folded away: LAZY, so a queued job begins only when the queue joins it.
     */
    @Suppress("UNCHECKED_CAST")
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: Any, mask: Int): Job = scope.launch(
        if (mask and 1 != 0) EmptyCoroutineContext else context!!,
        if (mask and 2 != 0) CoroutineStart.DEFAULT else CoroutineStart.LAZY,
        block as suspend CoroutineScope.() -> Unit
    )
}
