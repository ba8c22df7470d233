/*
 * Turns a list of previews into the items of a lazy row. When invoked on a LazyListScope, it wraps
 * every constructor value in a single MetaPreviewItemLambda and adds one item per preview, each
 * drawn by that shared object.
 */
package app.ui.library

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.ui2.PosterCardStyle
import com.sysalin.tv.domain.model.MetaPreview

internal class CatalogRowLambda(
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
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val itemContent = MetaPreviewItemLambda(
            previews,
            selectedId,
            selectedFocus,
            fallbackFocus,
            selectable,
            pending,
            onClick,
            actions,
            onLongPress,
            position,
            onDismiss,
            menuState,
        )
        // Items are keyed by preview id, so each card keeps its state when the list changes. Ids
        // must be unique because lazy lists reject duplicate keys. Only the index reaches Content,
        // which reads previews[index] itself.
        scope.itemsIndexed(
            items = previews,
            key = { _, preview -> preview.id },
        ) { index, _ ->
            itemContent.Content(this, index)
        }
    }
}
