package app.settings

import kotlinx.coroutines.CoroutineScope
import ui.catalog2.ServerCatalogViewModel

/**
 * A view model's background task, chosen by [kind] (the trailing null of its callers is the
 * lowered continuation). Kind 24 loads the first page of a media-server library for the see-all
 * screen. The other kinds come with their callers.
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
            else -> error("BackgroundTaskLambda kind $kind is not written yet")
        }
    }
}
