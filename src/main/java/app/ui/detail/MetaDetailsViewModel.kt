package app.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.sync.StreamSource
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import com.sysalin.tv.domain.model.Meta
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The details screen's view model: the meta shown, whether it is loading, the error to show and
 * the selected season tab, all in [uiStateFlow]. [load] fetches the meta through the addon meta
 * source (the graph's StreamSource, a MetaRepository).
 */
class MetaDetailsViewModel(private val streamSource: StreamSource) : ViewModel() {
    val uiStateFlow = MutableStateFlow(MetaDetailsUiState())

    /** The season whose episodes show; null shows the first season. */
    val selectedSeason = MutableStateFlow<Int?>(null)

    private var loadJob: Job? = null

    /** Loads the meta of [itemType]/[itemId] from [addonBaseUrl] (or a cached one of any addon). */
    fun load(itemType: String, itemId: String, addonBaseUrl: String?) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            (streamSource as app.sync.MetaRepository).streams(itemType, itemId, addonBaseUrl?.takeIf { it.isNotBlank() }).collect { result ->
                when (result) {
                    is CatalogLoading -> uiStateFlow.update { it.copy(isLoading = true, error = null) }
                    is CatalogSuccess -> applyMeta(result.data)
                    is ErrorResult -> if (!tryRecoverFromError(this@MetaDetailsViewModel)) {
                        uiStateFlow.update { it.copy(isLoading = false, error = result.message) }
                    }
                    else -> Unit
                }
            }
        }
    }

    /** Shows a loaded meta; it ends the loading state and clears an earlier error. */
    fun applyMeta(meta: Meta) {
        uiStateFlow.update { it.copy(meta = meta, isLoading = false, error = null) }
    }

    fun selectTab(tab: SeasonTab) {
        uiStateFlow.update { it.copy(selectedTab = tab) }
    }

    fun selectSeason(season: Int) {
        selectedSeason.value = season
    }

    companion object {
        /**
         * A failed reload over a meta already shown keeps that meta up and only ends the loading
         * state; with no meta shown there is nothing to fall back on and the error must show.
         */
        @JvmStatic
        fun tryRecoverFromError(viewModel: MetaDetailsViewModel): Boolean {
            if (viewModel.uiStateFlow.value.meta == null) return false
            viewModel.uiStateFlow.update { it.copy(isLoading = false) }
            return true
        }
    }
}
