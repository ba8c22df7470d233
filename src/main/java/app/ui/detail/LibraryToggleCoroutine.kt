/*
 * Adds or removes the meta's Library entry from the detail screen: it sets isInLibrary in
 * owner.uiState to true, runs the upsert, then sets it back to false on every outcome. If the
 * result needs removal confirmations, the input is kept in owner.pendingLibraryInput and the
 * calendar dialog state is filled instead of showing a message. Otherwise it shows an added or
 * removed message, or the failure text as an error.
 */
package app.ui.detail

import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Meta
import kotlinx.coroutines.flow.update
import app.data.sync.LibraryEntryOps.Companion.upsertEntry
import app.util2.applyLocaleOverride

/**
 * Coroutine toggling Library membership from the detail screen.
 */
class LibraryToggleCoroutine(
    val owner: MetaDetailsViewModel,
    val meta: Meta
) {
    suspend fun run() {
        val input = MetaDetailsViewModel.buildLibraryEntryInput(owner, meta)
        val stateFlow = owner.uiState
        // Both flags are read before the upsert, so the message below reflects the state before
        // the change: either flag being true means the action counted as a removal.
        val currentInLibrary = stateFlow.value.isLibraryEntry
        val currentPending = stateFlow.value.isLibraryPending
        stateFlow.update {
            it.copy(isInLibrary = true)
        }

        // runCatching turns any exception thrown by upsertEntry into the onFailure branch, so the
        // busy flag is still cleared.
        val result = runCatching { owner.libraryEntryOps.upsertEntry(input) }

        result.onSuccess { applyResult ->
            if (applyResult.hasRequiredRemovals) {
                owner.pendingLibraryInput = input
                stateFlow.update { it.copy(isInLibrary = false, includeInCalendarDialog = applyResult.requiredRemovalConfirmations) }
                return@onSuccess
            }
            owner.pendingLibraryInput = null
            stateFlow.update { it.copy(isInLibrary = false) }
            val message = applyLocaleOverride(owner.context).let {
                if (currentPending || currentInLibrary) {
                    it.getString(R.string.detail_removed_from_library)
                } else {
                    it.getString(R.string.detail_added_to_library)
                }
            }
            owner.showMessage(message, false)
        }.onFailure {
            owner.pendingLibraryInput = null
            stateFlow.update { it.copy(isInLibrary = false) }
            val message = it.message ?: owner.context.getString(R.string.detail_error_update_library_failed)
            owner.showMessage(message, true)
        }
    }
}
