/*
 * Handles a press to add a preview item to the library. In local mode it toggles membership right
 * away through LibraryEntryMapper. Otherwise it stores a pending entry, opens the library sheet in
 * its loading state and launches a coroutine to load it. The sheet is opened through a
 * compare-and-set loop on the view model's state flow, and the loading state passed in is set to
 * null at the end of every path.
 */
package app.home

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.MetaPreview
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.async.AppHelpers
import app.ui.detail.ViewModelCoroutine

class AddToLibraryAction(
    val viewModel: HomeViewModel,
    val item: MetaPreview,
    val source: ButtonScope,
    val homeStateProvider: MutableState,
    val loadingState: MutableState
) : Function0<Unit> {
    override fun invoke() {
        val viewModel = this.viewModel
        val homeStateFlow: MutableStateFlow<HomeUiState> = viewModel.homeStateFlow

        val effectiveSelection = source.selectionKey
        val selectedSource = (homeStateProvider.value as HomeUiState).librarySourceMode

        val target = item

        // Local mode is checked twice, first in the Compose-side snapshot and then in the live
        // flow, so either source reporting LOCAL leads to the toggle path.
        if (selectedSource == LibrarySourceMode.LOCAL) {
            LibraryEntryMapper.toggleLocalLibrary(viewModel, target, effectiveSelection)
        } else if ((homeStateFlow.value as HomeUiState).librarySourceMode == LibrarySourceMode.LOCAL) {
            LibraryEntryMapper.toggleLocalLibrary(viewModel, target, effectiveSelection)
        } else {
            val input = LibraryEntryMapper.toLibraryEntry(target, effectiveSelection)
            viewModel.pendingLibraryEntry = input

            // Open the library sheet for this item, retrying until the state update wins
            while (true) {
                val current = homeStateFlow.value
                val currentState = current as HomeUiState
                val key = target.name
                val contentType = target.apiType
                val initialRows = emptyList<Any?>()
                val membership = AppHelpers.buildMembershipMap(currentState.libraryMembership, emptyMap<Any?, Any?>())

                val updated = currentState.copy(
                    showLibSheetFor = key,
                    showLibSheetContentType = contentType,
                    sheetMemberships = membership,
                    sheetIsLoading = true,
                    sheetErrorMessage = null,
                    listPickerRows = initialRows,
                    listPickerErrorMessage = null
                )

                // The coroutine is launched only after the swap succeeds, so a lost race re-reads
                // the state and retries without starting a second load.
                if (homeStateFlow.compareAndSet(current, updated)) {
                    viewModel.viewModelScope.launch(
                        block = ViewModelCoroutine(viewModel, input, target, null, 5)
                    )
                    break
                }
            }
        }

        loadingState.value = null
    }
}
