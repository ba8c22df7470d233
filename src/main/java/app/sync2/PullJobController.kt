/*
 * Tracks a single pull coroutine for one target generation and merges repeated requests.
 * scheduleGeneration either marks a pending rerun when a live job already serves that generation,
 * or calls onReplace, launches a new job tagged with an IntThreadLocalElement and cancels the old
 * one. The job pulls once, then pulls again while pending was set for its generation. On finishing
 * or cancellation it clears job and generation only if it is still the registered job.
 * cancelPending clears all state under the lock and cancels outside it.
 */
package app.sync2

import com.sysalin.tv.data.local.IntThreadLocalElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

internal class PullJobController(
    private val scope: CoroutineScope,
    private val onReplace: SyncCounterFunction,
    private val currentGeneration: SyncCounterFunction,
    private val pull: PairSyncLambda
) {
    private val lock = Any()
    private var job: Job? = null
    private var generation: Int? = null
    private var pending: Boolean = false

    fun cancelPending() {
        // Once job is null here, the cancelled coroutine's catch block sees job !== currentJob and
        // leaves the fields untouched.
        val cancelledJob = synchronized(lock) {
            val activeJob = job
            job = null
            generation = null
            pending = false
            activeJob
        }
        cancelledJob?.cancel()
    }

    fun scheduleGeneration(targetGeneration: Int) {
        var replacedJob: Job? = null
        synchronized(lock) {
            val activeJob = job
            // Example: a job for generation 3 is running and scheduleGeneration(3) arrives; only
            // pending is set and that job pulls again later. scheduleGeneration(4) instead
            // replaces the job.
            if (activeJob != null && activeJob.isActive && generation == targetGeneration) {
                pending = true
                return
            }
            if (activeJob?.isActive == true) {
                replacedJob = activeJob
                pending = false
                onReplace()
            }
            generation = targetGeneration
            // Read once and passed unchanged to every pull of this job, reruns included; a non-Int
            // result throws ClassCastException under the lock.
            val targetSequence = currentGeneration() as Int
            job = scope.launch(IntThreadLocalElement(targetGeneration)) {
                // Identifies this coroutine, so cleanup skips the fields once a later schedule has
                // registered a different job.
                val currentJob = currentCoroutineContext()[Job]
                try {
                    if (!currentCoroutineContext().isActive) return@launch
                    pull(targetGeneration, targetSequence)
                    // Pull again while a request for the same generation came in during the last pull.
                    while (true) {
                        val active = currentCoroutineContext().isActive
                        val hasPending = synchronized(lock) {
                            val shouldRunAgain =
                                pending &&
                                    generation == targetGeneration &&
                                    active
                            // pending is consumed before the next pull, so only requests arriving
                            // during that pull trigger another run.
                            pending = false
                            if (!shouldRunAgain && job === currentJob) {
                                job = null
                                generation = null
                            }
                            shouldRunAgain
                        }
                        if (!hasPending) {
                            return@launch
                        }
                        if (!currentCoroutineContext().isActive) {
                            return@launch
                        }
                        pull(targetGeneration, targetSequence)
                    }
                } catch (error: CancellationException) {
                    synchronized(lock) {
                        if (job === currentJob) {
                            job = null
                            generation = null
                            pending = false
                        }
                    }
                    // Rethrown so the coroutine still ends as cancelled after the shared state is
                    // reset.
                    throw error
                }
            }
        }
        // The new job is already registered, so the old job's cleanup finds job !== currentJob and
        // leaves the new state alone.
        replacedJob?.cancel()
    }
}
