package app.ui.library

import androidx.compose.runtime.MutableState

/**
 * A row card's focus action (MetaPreviewItemLambda): as the selected card takes focus, with a
 * [position] past the first, the row's menu closes ([menuState] false first) and [onDismiss] runs;
 * the same rule as ui.catalog.DismissAction, which also selects the index.
 */
internal class PreviewFocusAction(
    private val position: Int,
    private val menuState: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
    private val isSelected: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (isSelected && position > 0) {
            menuState.value = false
            onDismiss()
        }
    }
}
