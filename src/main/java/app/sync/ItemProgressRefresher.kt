package app.sync

import kotlinx.coroutines.flow.FlowCollector

/** Starts [service]'s progress poll when one title's progress ([key]) is first collected. */
class ItemProgressRefresher<T>(
    private val kind: Int,
    private val service: TraktProgressService,
    private val key: String,
) : suspend (FlowCollector<T>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<T>) = service.startPolling()
}
