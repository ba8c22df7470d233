/*
 * Routes flow values by sinkKind. Kind 0 casts each value to Boolean and stores it in
 * ChannelRecommendationManager.isPaused, and any other kind only casts the value to AddonResult.
 * The companion object shares one instance of each kind.
 */
package app.player

import app.fetch.AddonResult
import app.recommendation.ChannelRecommendationManager
import kotlinx.coroutines.flow.FlowCollector

class StateFlowCollector(
    val sinkKind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (sinkKind) {
            0 -> {
                // A null or non-Boolean value throws ClassCastException, which ends the
                // collection.
                val booleanValue = value as Boolean
                ChannelRecommendationManager.isPaused.value = booleanValue
            }

            else -> {
                // Results are accepted and ignored.
                value as AddonResult<*>
            }
        }
    }
    companion object {
        val stateSink: FlowCollector<Boolean> = StateFlowCollector(0)
        val noOpSink: FlowCollector<AddonResult<*>> = StateFlowCollector(1)
    }
}
