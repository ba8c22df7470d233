package app.sync

import app.tracking.WatchProgressSource
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class FlowTransformLambda(val variant: Int) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    // Lowered form (arity, variant, completion) that CombinedFlow hands to combineInternal as its transform.
    constructor(arity: Int, variant: Int, completion: Continuation<*>?) : this(variant)

    override suspend operator fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // In other variants, a later pair replaces an earlier pair with the same key.
        when (variant) {
            1 -> {
                val results = ArrayList<Any?>()
                // Lists are concatenated in array order, and an empty array emits an empty list.
                for (list in (value as Array<List<*>>)) results.addAll(list)
                collector.emit(results)
            }
            // Falls back to a constant "true" flow when no source is present
            2 -> collector.emitAll((value as WatchProgressSource?)?.enabledFlow() ?: flowOf(true))
            else -> collector.emit((value as Array<Pair<Any?,Any?>>).toMap())
        }
    }
}
