package app.sync

import com.sysalin.tv.data.local.AddonRepository
import com.sysalin.tv.data.local.AmbientSettingsRepository
import com.sysalin.tv.data.local.CombinedSettingsFlow
import com.sysalin.tv.data.local.EpisodeShuffleRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Flow transform shared by several repositories and view models. [caseId]
 * selects which body runs; [captured] holds the outer state that body uses.
 */
@Suppress("UNCHECKED_CAST")
class CombinedFlowLambda(
    private val caseId: Int,
    private val captured: Any?,
) {
    /**
     * [caseId] decides how [captured] and [value] are cast. A value of the wrong shape for the
     * case throws ClassCastException.
     */
    suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        when (caseId) {
            // AmbientSettingsRepository
            1 -> {
                val repo = captured as AmbientSettingsRepository
                val profileId = value as Int
                // Each profile has its own store under this name, so the settings follow the
                // profile id passed in.
                val raw = repo.factory.dataStoreFor(profileId, "ambient_mode_settings").data
                collector.emitAll(CombinedSettingsFlow(raw, repo, 0))
            }
            // AddonRepository (the search screen's recent queries)
            4 -> {
                val repo = captured as AddonRepository
                val profileId = value as Int
                val raw = repo.storeProvider.dataStoreFor(profileId, "search_history").data
                collector.emitAll(CombinedSettingsFlow(raw, repo, 3))
            }
            // EpisodeShuffleRepository
            2 -> {
                val repo = captured as EpisodeShuffleRepository
                val profileId = value as Int
                collector.emitAll(repo.observeSettings(profileId))
            }
            // Per-profile flow factory
            3 -> {
                val observeForProfile = captured as (Int) -> Flow<Any?>
                val profileId = value as Int
                collector.emitAll(observeForProfile(profileId))
            }
            // Cases 0, 5, 6 and the library case stand in left-out CombinedFlowLambdaPending.kt.
            else -> TODO("CombinedFlowLambda case $caseId: see CombinedFlowLambdaPending.kt")
        }
    }
}
