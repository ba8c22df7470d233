package app.sync

import androidx.datastore.preferences.core.edit
import app.settings.SettingsViewModel
import app.settings.TmdbSettingsUiState
import com.sysalin.tv.MainActivity
import com.sysalin.tv.data.local.ProfileSettingsFlows
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * A long-running task of a view model or activity, chosen by [kind]: kind 14 keeps the TMDB
 * settings screen's state in step with the stored settings; kind 21 is essential setup's continue:
 * the active profile's setup flag is stored as skipped, so the start goes on to the shell. The
 * other kinds (23, 27) come with the home catalogs and the watch history that launch them.
 */
class CoroutineTaskLambda2(
    private val kind: Int,
    private val owner: Any,
    private val extra: Any? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            14 -> {
                val viewModel = owner as SettingsViewModel
                viewModel.dataStore.settings.collect { settings ->
                    viewModel.mutableState.update {
                        TmdbSettingsUiState(
                            settings.enabled,
                            settings.modernHomeEnabled,
                            settings.enrichContinueWatching,
                            settings.language,
                            settings.useArtwork,
                            settings.useBasicInfo,
                            settings.useDetails,
                            settings.useCredits,
                            settings.useProductions,
                            settings.useNetworks,
                            settings.useEpisodes,
                            settings.useTrailers,
                            settings.useMoreLikeThis,
                            settings.useCollections,
                        )
                    }
                }
            }
            21 -> {
                val flows = (owner as MainActivity).profileSettingsFlows
                val profileId = flows.profileManager.activeProfileId.value
                flows.factory.dataStoreFor(profileId, ProfileSettingsFlows.PROFILE_SETTINGS_STORE).edit {
                    it[flows.addonSetupSkippedKey] = true
                }
            }
            else -> error("CoroutineTaskLambda2 kind $kind is not written yet")
        }
    }
}
