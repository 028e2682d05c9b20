package app.session

import kotlinx.coroutines.Job

// Waits for a queued job to finish, so queued jobs run one after another.
internal suspend fun InitCoroutine(job: Job) {
    // A job still running blocks every job queued behind it.
    job.join()
}
