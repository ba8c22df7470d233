package app.catalog

import com.sysalin.tv.core.server.PendingAddonChange
import kotlinx.coroutines.flow.update

/** Background steps of the addon screen's view model, under the file facade's name its callers use. */
internal object AddonSyncViewModelKt {
    /**
     * Reads the manifests of the addons a pending change adds, so its preview names them; an addon that
     * can't be read keeps its URL, and a change replaced in the meantime is left alone.
     */
    suspend fun intentScope(viewModel: AddonViewModel, newUrls: List<String>, change: PendingAddonChange) {
        val titles = LinkedHashMap<String, String>()
        for (url in newUrls) FetchAddonInfo(viewModel, url).fetchWithTimeout()?.let { titles[url] = it.name }
        viewModel.uiState.update { state ->
            val pending = state.pendingChange
            if (pending == null || pending.requestId != change.id) state
            else state.copy(pendingChange = pending.copy(installedAddonTitlesByUrl = titles))
        }
    }
}
