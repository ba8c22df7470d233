/*
 * Draws one poster card of a catalog row from its index. It decides which focus requester the card
 * carries, whether the card shows a menu, and whether it asks for focus once laid out. The click,
 * long press and focus callbacks are wrapped per preview and remembered, so cards keep the same
 * lambdas across recompositions while their keys are unchanged.
 */
package app.ui.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.onGloballyPositioned
import app.ui2.CatalogKeyResolver.PosterCard
import app.ui2.PosterCardStyle
import com.sysalin.tv.domain.model.MetaPreview

internal class MetaPreviewItemLambda(
    private val previews: List<MetaPreview>,
    private val selectedId: String?,
    private val selectedFocus: FocusRequester,
    private val fallbackFocus: FocusRequester,
    private val selectable: (MetaPreview) -> Boolean,
    private val pending: MutableState<Boolean>,
    private val onClick: (MetaPreview) -> Unit,
    private val actions: PosterCardStyle,
    private val onLongPress: (MetaPreview) -> Unit,
    private val position: Int,
    private val onDismiss: () -> Unit,
    private val menuState: MutableState<Boolean>,
) {
    @Composable
    fun Content(scope: LazyItemScope, index: Int) {
        val preview = previews[index]
        val isSelected = preview.id == selectedId
        val isFirst = index == 0
        // The selected card gets selectedFocus, the first card gets fallbackFocus, and all other
        // cards get none. For example, if selectedId matches index 3, card 3 holds selectedFocus
        // and card 0 holds fallbackFocus.
        val focusRequester = if (isSelected) selectedFocus else if (isFirst) fallbackFocus else null
        val showMenu = selectable(preview)
        var modifier: Modifier = Modifier
        if (isFirst) {
            // Requests focus on the first card once it has been laid out.
            val requestFocusOnce = remember(pending, scope, focusRequester) {
                // Kind 0 sets the shared pending flag to true on the first layout callback and
                // requests focus on the first card's requester. Later layout passes see true and
                // do nothing, and so do other rows sharing the same pending state.
                OnceActionLambda(0, pending, focusRequester ?: fallbackFocus)
            }
            modifier = modifier.onGloballyPositioned(requestFocusOnce)
        }
        val onItemClick: () -> Unit = remember(onClick, preview) { { onClick(preview) } }
        val onItemLongPress: () -> Unit = remember(onLongPress, preview) { { onLongPress(preview) } }
        val onItemFocused: () -> Unit = remember(isSelected, position, onDismiss) {
            PreviewFocusAction(position, menuState, onDismiss, isSelected)
        }
        PosterCard(
            preview,
            onItemClick,
            modifier,
            actions,
            true,
            false,
            showMenu,
            focusRequester,
            onLongClick = onItemLongPress,
            onFocused = onItemFocused,
        )
    }
}
