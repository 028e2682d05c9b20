package app.worker

/** An engine part's worker; after shutdown it takes no more work. */
class TaskExecutor {
    @Volatile
    var isShutdown = false
        private set

    fun shutdown() {
        isShutdown = true
    }
}
