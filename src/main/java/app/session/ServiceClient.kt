/*
 * Builds the session client, which opens the data stores, holds the SDK holder and a client state,
 * and feeds jobs into a shared flow whose collector joins each one in order. At construction it
 * queues a state sync when an SDK exists and its service reports Started, and otherwise prepares
 * the client on the main dispatcher.
 */
package app.session

import android.content.Context
import app.common.Pool
import app.core.SdkHolder
import app.params.ClientParams
import app.sdk.ServiceState
import app.service.queryServiceState
import app.storage.DataStores
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ServiceClient internal constructor(
    val key: String,
    context: Context,
    params: ClientParams,
    coContext: CoroutineDispatcher
) {

    companion object {
        @Volatile internal var instance: ServiceClient? = null
        internal val pool = Pool(8)
        internal val dispatcher = Dispatchers.Main
        val ioDispatcher = Dispatchers.IO
    }

    @Volatile @JvmField internal var state = State.Stopped
    /**
     * SupervisorJob keeps one failed child from cancelling the scope's other jobs.
     */
    internal val scope = CoroutineScope(coContext + SupervisorJob())
    /**
     * Up to 20 jobs can wait in the buffer; past that, emit suspends, and tryEmit returns false
     * and drops the job.
     */
    internal val limiter = MutableSharedFlow<Job>(
        extraBufferCapacity = 20,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    // Holds the SDK instance and a weak reference to the context.
    internal val session = SdkHolder(9, false).apply { contextRef = WeakReference(context) }

    init {
        DataStores.init(context)

        // Queued jobs are joined one by one.
        limiter.onEach { InitCoroutine(it) }.launchIn(scope)

        // A running service is synced through the queue; otherwise the client
        // is prepared on the main dispatcher.
        if (session.sdk != null &&
            runBlocking { queryServiceState() } == ServiceState.Started
        ) {
            // launch starts the job at once; the queue only makes the collector join it.
            limiter.tryEmit(scope.launch(start = CoroutineStart.DEFAULT) {
                StateSyncCoroutine(params)
            })
        } else {
            CoroutineScope(dispatcher).launch {
                prepareClient(params)
            }
        }
    }
}
