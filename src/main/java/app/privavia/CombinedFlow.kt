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

    /**
     * Each collect call builds its own CachedFetchCollector, so collectors share nothing it holds.
     */
    override suspend fun collect(collector: FlowCollector<R>) {
        source.collect(
            CachedFetchCollector(
                collector = collector,
                flow2 = flow2,
                flow3 = flow3,
                tokenReconciler = tokenReconciler,
                persist = persist,
                transform = transform,
            )
        )
    }
}
