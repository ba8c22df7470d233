/*
 * Runs one action on the library syncer chosen by caseIndex: case 0 stops it, case 1 starts saving
 * the pending entry in a coroutine, and any other index clears the pending data and resets the
 * picker state.
 */
package app.library

import app.sync.CoroutineTaskLambda

import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.LibrarySourceMode

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update

class LibraryViewModelAction(val viewModel: LibraryMetaSyncer, val caseIndex: Int) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                viewModel.stop()
            }
            1 -> {
                val p0 = viewModel
                val state = p0.mutableState
                val value = state.value
                // Skip while a request is running or the source is local
                if (!value.isSaving && value.sourceMode != LibrarySourceMode.LOCAL) {
                    val entry: LibraryEntryInput? = p0.pendingEntry
                    // With no pending entry or no scope, nothing happens and isSaving stays false.
                    if (entry != null) {
                        val scope = p0.scope
                        if (scope != null) {
                            // isSaving is set before the launch, so a repeat call made while the
                            // task runs is skipped by the check above.
                            state.update { it.copy(isSaving = true, statusMessage = null) }
                            // The task is built with index 21 and is given the syncer and the
                            // entry.
                            scope.launch(block = CoroutineTaskLambda(21, p0, entry, null))
                        }
                    }
                }
            }
            else -> {
                val p0 = viewModel
                // Clearing both fields means a later case 1 call finds no entry and does nothing.
                p0.pendingEntry = null
                p0.pendingChanges = null
                p0.mutableState.update {
                    it.copy(
                        isPickerVisible = false,
                        pickerTarget = null,
                        pickerSelection = null,
                        isSaving = false,
                        statusMessage = null,
                        pickerOptions = emptyList()
                    )
                }
                return
            }
        }
    }
}
