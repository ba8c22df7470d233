package app.home

import androidx.lifecycle.viewModelScope
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.ListMembershipChanges
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * kind 0 submits the pending list changes, kind 1 clears the list picker, and any other value
 * resets everything.
 * The picker's fields are named as HomeScreenKt reads them: the busy flag is listPickerPending (read
 * here as listPickerBusy), the entry listPickerItem and listPickerTitle, its lists libraryListTabs and
 * the lists awaiting the removal confirm listRemovalTargets.
 */
class CatalogResetAction(
    private val viewModel: HomeViewModel,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val state =
                    viewModel.homeStateFlow.value
                // Nothing is submitted while the picker is busy or in LOCAL library mode.
                if (!state.listPickerBusy && state.librarySourceMode != LibrarySourceMode.LOCAL) {
                    val entry =
                        viewModel.pendingLibraryEntry
                    if (entry != null) {
                        // Membership is read now, when invoked, not later inside the coroutine.
                        val changes = ListMembershipChanges(
                            state.listPickerMembership,
                        )
                        val submit =
                            viewModel
                        val required =
                            entry
                        submit.viewModelScope.launch {
                            submit.submitLibraryChanges(
                                required, changes,
                            )
                        }
                    }
                }
            }

            1 -> {
                // Drops the pending entry and changes along with the picker fields, so a later
                // submit finds no entry.
                viewModel.pendingLibraryEntry = null
                viewModel.pendingListChanges = null
                viewModel.homeStateFlow.update {
                    it.copy(
                        showListPicker = false,
                        listPickerItem = null,
                        listPickerTitle = null,
                        listPickerError = null,
                        libraryListTabs = emptyList(),
                        listRemovalTargets = emptyList(),
                    )
                }
            }

            // The last kind stands in left-out CatalogResetActionPending.kt: handleEvent and ResetMode
            // are in no file.
            else -> TODO("CatalogResetAction kind $kind: see CatalogResetActionPending.kt")
        }
    }
}
