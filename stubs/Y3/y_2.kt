// Stand-in: the obfuscated names of kotlinx.coroutines' CoroutineScope(context) and launch builders.
package Y3

import coroutines.CoroutineBuilders
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

object y_2 {
    fun a(context: CoroutineContext) = CoroutineBuilders.createScope(context)

    fun n(scope: CoroutineScope, context: CoroutineContext?, block: Any, mask: Int) =
        CoroutineBuilders.launch(scope, context, block, mask)
}
