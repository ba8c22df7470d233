/*
 * Runs one of two jobs that never return on their own, chosen by kind: 0 collects the service's
 * event flow, and any other value loops forever requesting a sync.
 */
package app.sync2

import kotlinx.coroutines.delay

class PeriodicSyncJob(
    private val kind: Int,
    private val repository: StartupSyncService
) {
    suspend fun run() {
        when (kind) {
            0 -> repository.dependencies.events
                .collect(FlowCollectorLambda(repository = repository))
            else -> while (true) {
                // 15 × 60,000 ms is fifteen minutes, and the wait comes before the first request.
                delay(15 * 60_000L)
                repository.requestSync(0L, 0L, "periodic")
            }
        }
    }
}
