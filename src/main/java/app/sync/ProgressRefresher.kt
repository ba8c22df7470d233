package app.sync

import kotlinx.coroutines.flow.FlowCollector

/** Starts [service]'s progress poll when a progress flow is first collected (kind: which flow). */
class ProgressRefresher<T>(
    private val service: TraktProgressService,
    private val kind: Int,
) : suspend (FlowCollector<T>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<T>) = service.startPolling()
}
