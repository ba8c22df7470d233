package app.settings

import androidx.datastore.preferences.core.edit
import app.ixrivo.CatalogSource
import app.recommendation.ChannelRecommendationManager
import com.sysalin.tv.data.local.LibraryDao
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.CoroutineScope
import ui.catalog2.ServerCatalogViewModel

/**
 * A view model's background task, chosen by [kind] (the trailing null of its callers is the
 * lowered continuation). Kind 3 resets the debrid formatter. Kind 14 mirrors a progress list into the Watch Next programs. Kinds 9-11 store the integrations page's source choices. Kind 24 loads the first page of a media-server library for the see-all
 * screen. Kind 16 stores a skipped update version. The other kinds come with their callers.
 */
class BackgroundTaskLambda(
    private val kind: Int,
    private val owner: Any?,
    private val extra: Any? = null,
    @Suppress("UNUSED_PARAMETER") completion: Any? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            24 -> {
                val viewModel = owner as ServerCatalogViewModel
                val connectionId = viewModel.addonId
                val libraryId = viewModel.catalogId
                viewModel.loadingState.value = true
                if (connectionId != null && libraryId != null) {
                    viewModel.catalogRowState.value =
                        viewModel.fetchCatalogRow { viewModel.serverCatalog.loadCatalogRow(connectionId, libraryId) }
                }
                viewModel.loadingState.value = false
                viewModel.hasLoaded.value = true
            }
            // The integrations page's source choices (LibrarySourceHandler): the library source
            // mode, the anime id source, the watch-progress source.
            9 -> (owner as IntegrationsViewModel).sourceController.syncLibraryMode(extra as LibrarySourceMode)
            10 -> (owner as IntegrationsViewModel).settingsStore.dataStore.edit {
                com.sysalin.tv.data.local.setTraktKeyName(owner.settingsStore, it, extra as CatalogSource)
            }
            11 -> (owner as IntegrationsViewModel).sourceController.syncSource(extra as LibraryDao)
            // The debrid formatter's reset (BellebexFormatterServerAction 1): both templates back to their defaults, which are empty.
            // ChannelRecommendationManager.syncProgressList: own programs not in the list are removed; the listed ones are written.
            14 -> {
                val manager = owner as ChannelRecommendationManager
                @Suppress("UNCHECKED_CAST")
                val progressList = extra as List<WatchProgress>
                val wanted = progressList.map { manager.programBuilder.programIdOf(it) }.toSet()
                manager.removePrograms { it != null && it.startsWith("wn_") && it !in wanted }
                progressList.forEach { manager.writeProgram(it) }
            }
            3 -> (owner as BellebexSettingsViewModel).repository.let { store ->
                com.sysalin.tv.data.local.BellebexRepository.dataStoreOf(store).edit {
                    it.remove(store.streamNameTemplateKey)
                    it.remove(store.streamDescriptionTemplateKey)
                }
            }
            // The update banner's close (LibraryActionDispatcher 2): the closed release's tag is stored as the skipped
            // version through the text writer, TextSettingLambda variant 0.
            16 -> (owner as app.update.UpdateViewModel).updatePreferences.let { keys ->
                keys.dataStore.edit(app.update.TextSettingLambda(extra as String, keys, null, 0) as suspend (androidx.datastore.preferences.core.MutablePreferences) -> Unit)
            }
            else -> error("BackgroundTaskLambda kind $kind is not written yet")
        }
    }
}
