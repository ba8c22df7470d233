/*
 * Draws the source editor for one list entry and forwards every source callback and the dismiss
 * action. Variant 0 uses the full SourceEditor with focus requested, and any other variant uses
 * BasicSourceEditor. In both, isSaveMode picks the save-source label over the add-source one.
 */
package app.ui.collections

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sysalin.tv.R
import app.list.items.c_2

class SourceButtonItem(
    val state: CollectionEditorUiState,
    val onAddSource: (Any?) -> Unit,
    val onEditSource: (Any?) -> Unit,
    val onRemoveSource: (Any?) -> Unit,
    val onMoveSource: (Any?) -> Unit,
    val onToggle: (Any?) -> Unit,
    val onDismiss: () -> Unit,
    val isSaveMode: Boolean,
    val variant: Int,
) {
    @Composable
    operator fun invoke(item: c_2) {
        when (variant) {
            0 -> {
                // In NETWORK mode this is true, so reorder controls are hidden and labels are
                // shown; in any other mode, reorder controls are shown and labels are hidden.
                val showReorder = state.tmdbBuilderMode == CollectionMode.NETWORK
                CollectionItemComposables.SourceEditor(state = state, onAddSource = onAddSource, onEditSource = onEditSource, onRemoveSource = onRemoveSource, onMoveSource = onMoveSource, onToggle = onToggle, onDismiss = onDismiss, label = stringResource(if (isSaveMode) R.string.collections_editor_save_source else R.string.collections_editor_add_source), isCompact = false, needsFocus = true, showReorder = !showReorder, showLabels = showReorder)
            }
            else -> {
                CollectionItemComposables.BasicSourceEditor(state = state, onAddSource = onAddSource, onEditSource = onEditSource, onRemoveSource = onRemoveSource, onMoveSource = onMoveSource, onToggle = onToggle, onDismiss = onDismiss, label = stringResource(if (isSaveMode) R.string.collections_editor_save_source else R.string.collections_editor_add_source))
            }
        }
    }
}
