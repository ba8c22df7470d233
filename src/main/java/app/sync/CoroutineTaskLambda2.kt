package app.sync

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.catalog.HomeCatalogViewModel
import app.recommendation.ChannelRecommendationManager
import app.settings.SettingsViewModel
import app.settings.MultiActionSuspendLambda
import com.sysalin.tv.MainActivity
import com.sysalin.tv.data.local.CombinedSettingsFlow
import com.sysalin.tv.data.local.ProfileSettingsFlows
import com.sysalin.tv.domain.model.enabledAddons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * A long-running task of a view model or activity, chosen by [kind]: kind 14 keeps the TMDB
 * settings screen's state in step with the stored settings; kind 21 is essential setup's continue:
 * the active profile's setup flag is stored as skipped, so the start goes on to the shell; kind 23
 * loads the home catalog order; kind 16 publishes the Watch Next progress held back while paused as
 * soon as the pause ends. Kind 27 comes with the watch history that launches it.
 */
class CoroutineTaskLambda2(
    private val kind: Int,
    private val owner: Any,
    private val extra: Any? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            16 -> {
                val manager = owner as ChannelRecommendationManager
                ChannelRecommendationManager.isPaused.collect { paused -> if (!paused) manager.publishPendingProgress() }
            }
            14 -> {
                val viewModel = owner as SettingsViewModel
                // Each stored value becomes the screen's state (MultiActionSuspendLambda kind 4).
                viewModel.dataStore.settings.collect { MultiActionSuspendLambda(4, viewModel).invoke(it) }
            }
            21 -> {
                val flows = (owner as MainActivity).profileSettingsFlows
                val profileId = flows.profileManager.activeProfileId.value
                // The flag is stored by the CollectorLambda case 13.
                @Suppress("UNCHECKED_CAST")
                flows.factory.dataStoreFor(profileId, ProfileSettingsFlows.PROFILE_SETTINGS_STORE)
                    .edit(CollectorLambda(13, flows, null) as suspend (MutablePreferences) -> Unit)
            }
            // The home catalog order's load: the enabled addons, the collections and the layout
            // store's order, hidden rows, titles and follow-addons switch, combined by
            // CombinedSettingsFlow case 7 into CombinedFlowLambda case 6's rows.
            23 -> {
                val viewModel = owner as HomeCatalogViewModel
                val store = viewModel.layoutPreferenceDataStore
                val sources = arrayOf<Flow<*>>(
                    viewModel.addonRepository.installedAddons.map { it.enabledAddons() },
                    viewModel.collectionsDataStore.collections,
                    store.catalogOrder,
                    store.disabledCatalogs,
                    store.customTitles,
                    store.followAddonsOrder,
                )
                val rows = (CombinedSettingsFlow(sources, viewModel, 7) as Flow<Any?>).first()
                // Published through the MultiActionSuspendLambda kind 12 (the hidden keys, then the state).
                MultiActionSuspendLambda(12, viewModel).invoke(rows)
            }
            else -> error("CoroutineTaskLambda2 kind $kind is not written yet")
        }
    }
}
