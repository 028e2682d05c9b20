package app.support

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Queues a lazy job behind the others. It waits for the client's collector to subscribe, since a
 * shared flow drops what is emitted before that, and for room in the buffer.
 */
internal fun MutableSharedFlow<Job>.enqueue(job: Job) = runBlocking {
    subscriptionCount.first { it > 0 }
    emit(job)
}
