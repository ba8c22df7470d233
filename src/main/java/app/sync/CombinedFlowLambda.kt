package app.sync

import com.sysalin.tv.data.local.AddonRepository
import com.sysalin.tv.data.local.AmbientSettingsRepository
import com.sysalin.tv.data.local.BooleanMappedFlow
import com.sysalin.tv.data.local.CombinedSettingsFlow
import com.sysalin.tv.data.local.EpisodeShuffleRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import app.ui.profile.CombinedFlow
import app.ui.profile.ProfileViewModel
import com.sysalin.tv.domain.model.UserProfile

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
            // ProfileViewModel: theme settings of every profile
            5 -> {
                val profiles = value as List<UserProfile>
                // With no profiles, an empty map is emitted directly instead of combining zero
                // flows.
                val result = if (profiles.isEmpty()) {
                    flowOf(emptyMap<String, Boolean>())
                } else {
                    val flows = profiles.map<UserProfile, Flow<*>> { profile ->
                        val repo = (captured as ProfileViewModel).repo
                        val raw = repo.storeProvider.dataStoreFor(profile.id, "theme_settings").data
                        CombinedSettingsFlow(BooleanMappedFlow(raw, repo, 0), profile, 6)
                    }
                    CombinedFlow(flows.toTypedArray(), 0)
                }
                collector.emitAll(result)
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
            // Cases 0, 6 and the library case stand in left-out CombinedFlowLambdaPending.kt.
            else -> TODO("CombinedFlowLambda case $caseId: see CombinedFlowLambdaPending.kt")
        }
    }
}
