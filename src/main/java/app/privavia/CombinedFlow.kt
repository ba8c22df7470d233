/*
 * Wraps a source flow so that each collection runs it through a CachedFetchCollector, which gets
 * the downstream collector, the two strings, the StateFlowMapper, the force flag and the
 * transform, and decides what reaches downstream.
 */
package app.privavia

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CombinedFlow<T3, R>(
    private val source: Flow<T3>,
    private val flow2: String,
    private val flow3: String,
    private val tokenReconciler: StateFlowMapper,
    private val persist: Boolean,
    private val transform: suspend (T3) -> R,
) : Flow<R> {

    override suspend fun collect(collector: FlowCollector<R>) {
        source.collect(
            CachedFetchCollector(
                downstream = collector,
                contentId = flow2,
                contentType = flow3,
                store = tokenReconciler,
                force = persist,
                action = transform,
            )
        )
    }
}
