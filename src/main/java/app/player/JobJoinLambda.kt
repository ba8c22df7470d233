/*
 * Suspends the caller in run() until the wrapped job completes.
 */
package app.player

import kotlinx.coroutines.Job

class JobJoinLambda(
    private val variant: Int,
    private val job: Job
) {
    suspend fun run() {
        job.join()
    }
}
