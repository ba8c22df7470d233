package app.sync

import kotlinx.coroutines.flow.FlowCollector

/** Starts [service]'s progress poll when a series' episodes ([contentId], [alternateId]) are first collected. */
class SeriesProgressRefresher<T>(
    private val service: TraktProgressService,
    private val contentId: String,
    private val alternateId: String?,
    private val kind: Int,
) : suspend (FlowCollector<T>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<T>) = service.startPolling()
}
