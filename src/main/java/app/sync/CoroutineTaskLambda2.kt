package app.sync

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.catalog.CatalogOrderItem
import app.catalog.HomeCatalogViewModel
import app.recommendation.ChannelRecommendationManager
import app.settings.SettingsViewModel
import app.settings.MultiActionSuspendLambda
import com.sysalin.tv.MainActivity
import com.sysalin.tv.data.local.ProfileSettingsFlows
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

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
                // The flag is stored by the first commit's CollectorLambda case 13.
                @Suppress("UNCHECKED_CAST")
                flows.factory.dataStoreFor(profileId, ProfileSettingsFlows.PROFILE_SETTINGS_STORE)
                    .edit(CollectorLambda(13, flows, null) as suspend (MutablePreferences) -> Unit)
            }
            // The home catalog order's load: every home catalog of the enabled addons, then the
            // collections, in the stored order (rows not in it follow in that order), with the
            // hidden ones marked.
            23 -> {
                val viewModel = owner as HomeCatalogViewModel
                val store = viewModel.layoutPreferenceDataStore
                val addons = viewModel.addonRepository.installedAddons.first().filter { it.enabled }
                val order = store.catalogOrder.first()
                val disabled = store.disabledCatalogs.first().toSet()
                val rows = addons.flatMap { addon ->
                    addon.catalogs.filter { it.showInHome && !it.isSearchOnlyCatalog }.map { catalog ->
                        val key = "${addon.id}_${catalog.apiType}_${catalog.id}"
                        CatalogOrderItem(key, key, catalog.name, addon.displayName, catalog.apiType, key in disabled, true, true)
                    }
                }.distinctBy { it.key } + viewModel.collectionsDataStore.collections.first().map { collection ->
                    // Collections follow the addon rows by default, as the home rows do.
                    val key = "collection_" + collection.id
                    val folders = collection.folders.size.toString() + " folder" + if (collection.folders.size != 1) "s" else ""
                    CatalogOrderItem(key, key, collection.title, collection.title, folders, key in disabled, true, true)
                }
                val ordered = rows.sortedBy { order.indexOf(it.key).let { i -> if (i < 0) Int.MAX_VALUE else i } }
                val items = ordered.mapIndexed { i, item -> item.copy(canMoveUp = i > 0, canMoveDown = i < ordered.lastIndex) }
                // Published through the first commit's MultiActionSuspendLambda kind 12 (the hidden keys, then the state).
                MultiActionSuspendLambda(12, viewModel).invoke(items to false)
            }
            else -> error("CoroutineTaskLambda2 kind $kind is not written yet")
        }
    }
}
