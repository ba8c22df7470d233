package app.ui.detail

import androidx.lifecycle.ViewModel
import com.sysalin.tv.domain.model.Meta
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * The details screen's view model: the meta shown, whether it is loading, the error to show and
 * the selected season tab, all in [uiStateFlow].
 */
class MetaDetailsViewModel : ViewModel() {
    val uiStateFlow = MutableStateFlow(MetaDetailsUiState())

    /** Shows a loaded meta; it ends the loading state and clears an earlier error. */
    fun applyMeta(meta: Meta) {
        uiStateFlow.update { it.copy(meta = meta, isLoading = false, error = null) }
    }

    fun selectTab(tab: SeasonTab) {
        uiStateFlow.update { it.copy(selectedTab = tab) }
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
