/*
 * Flips one flag on the view model's editingFolder: variant 0 toggles hideTitle, and any other
 * variant toggles focusGifEnabled.
 */
package app.ui.collections

import com.sysalin.tv.domain.model.CollectionFolder
import kotlinx.coroutines.flow.update

class FolderFlagToggle(
    val variant: Int,
    val folder: CollectionFolder,
    val viewModelState: CollectionEditorViewModel,
) : () -> Unit {
    override operator fun invoke() {
        when (variant) {
            0 -> {
                // Negates the captured folder's value rather than the current editingFolder's, and
                // a null editingFolder stays null.
                val newVal = !folder.hideTitle
                viewModelState._state.update { it.copy(editingFolder = it.editingFolder?.copy(hideTitle = newVal)) }
            }
            else -> {
                val newVal = !folder.focusGifEnabled
                viewModelState._state.update { it.copy(editingFolder = it.editingFolder?.copy(focusGifEnabled = newVal)) }
            }
        }
    }
}
