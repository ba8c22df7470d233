/*
 * Runs one editor action chosen by an integer id: 0 toggles the show-all tab, 1 toggles
 * pin-to-top, 2 opens the folder editor on a new blank poster-shaped folder, and every other id
 * toggles the focus glow. Each toggle reads the current flag from the shared state and passes its
 * negation to the view model's updateState.
 */
package app.ui.collections

import androidx.compose.runtime.MutableState
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.PosterShape
import java.util.UUID

internal class CatalogSettingsAction(
    private val viewModel: CollectionEditorViewModel,
    private val state: MutableState<Any>,
    private val id: Int
) { operator fun invoke() {
        when (id) {
            0 -> {
                val editor = state.value as CollectionEditorUiState
                viewModel.updateState { copy(showAllTab = !editor.showAllTab) }
            }
            1 -> {
                val editor = state.value as CollectionEditorUiState
                viewModel.updateState { copy(pinToTop = !editor.pinToTop) }
            }
            2 -> {
                // This branch overwrites the shared state with a marker string instead of reading
                // it as editor state.
                state.value = "add_folder"
                viewModel.updateState {
                    copy(
                        editingFolder = CollectionFolder(
                            id = UUID.randomUUID().toString(),
                            title = "",
                            tileShape = PosterShape.POSTER
                        ),
                        showFolderEditor = true
                    )
                }
            }
            else -> {
                val editor = state.value as CollectionEditorUiState
                viewModel.updateState { copy(focusGlowEnabled = !editor.focusGlowEnabled) }
            }
        }
    } }
