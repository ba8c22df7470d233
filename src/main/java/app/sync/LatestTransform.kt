package app.sync

import app.sync2.CombinedFlow
import app.sync2.ProfileRepository
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.json.jsonObject

/**
 * A transformLatest body of app.sync's flows, by [kind]; kind 9 (BranchingSuspendLambda kind 12) takes the id of
 * the profile whose settings changed, reads its TV settings ([target], the ProfileRepository) and emits the id with
 * their signature (through app.sync2.CombinedFlow), the pair FlowDispatcher kind 4 pushes unless it is the one last written from elsewhere.
 */
class LatestTransform(
    private val kind: Int,
    private val target: Any?,
    continuation: Continuation<*>?,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        val repository = target as ProfileRepository
        val profileId = (value as Number).toInt()
        val features = repository.readLocalTvSettings(profileId)["features"]!!.jsonObject
        // app.sync2.CombinedFlow pairs the id with the stores' signatures joined by "||" (JoinedIdsFlowLambda).
        val signatures = repository.addonKeys.map { key -> flowOf(repository.settingSignature(features, key)) }.toTypedArray()
        collector.emitAll(CombinedFlow(signatures, profileId))
    }
}
