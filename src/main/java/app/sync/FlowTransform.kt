package app.sync

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

/** [upstream] as a trigger for a rebuild: each distinct value once (kind: which rebuild). */
class FlowTransform<T>(
    private val upstream: Flow<T>,
    private val kind: Int,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) = upstream.distinctUntilChanged().collect(collector)
}
