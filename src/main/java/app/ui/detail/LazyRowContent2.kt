/*
 * Function object that adds one block of items to a lazy-list builder and passes every constructor
 * argument on to MetaPreviewItemContent. The kind field picks the setup: 0 uses ItemKeyLambda and
 * one type-resolver variant, while any other value uses IndexedLambdaAdapter, another resolver
 * variant and content variant 1. Both branches register items.size entries and wrap the content
 * the same way.
 */
package app.ui.detail

import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import app.common.ItemKeyLambda
import app.ui.collections.CollectionsEditorLambda
import app.ui2.PosterCardStyle
import app.list.items.i_2
import q1.t_2

class LazyRowContent2(
    private val items: List<Any?>,
    private val query: String?,
    private val first: FocusRequester,
    private val second: FocusRequester,
    private val filter: Modifier,
    private val enabled: Boolean,
    private val flag: MutableState,
    private val options: Map<Any?, Any?>,
    private val onSelect: (Any?) -> Any?,
    private val onFocus: (Any?) -> Any?,
    private val tmdb: PosterCardStyle,
    private val third: FocusRequester,
    private val fourth: FocusRequester,
    private val onClick: (Any?) -> Any?,
    private val onLongClick: (Any?) -> Any?,
    private val onPlay: (Any?) -> Any?,
    private val flag2: MutableState,
    private val onAction: () -> Any?,
    private val kind: Int
) : (i_2) -> Unit {

    override fun invoke(builder: i_2) {
        // Any kind except 0, including negative values, takes the second branch.
        when(kind) {
            0 -> {
                // The key and type lambdas get the same items list whose size is passed as the
                // count, so keys, types and content all index one list.
                val key = ItemKeyLambda(CollectionsEditorLambda(16, 0), items, 29)
                val contentType = ItemTypeResolver(items, 0)
                val content = MetaPreviewItemContent(items, query, first, second, filter, enabled, flag, options, onSelect, onFocus, tmdb, third, fourth, onClick, onLongClick, onPlay, flag2, onAction, 0)
                builder.q(items.size, key, contentType, t_2(2039820996, content, true))
            }
            else -> {
                // Variant numbers here differ from the first branch, so the two kinds build
                // different keys and content types for the same items.
                val key = IndexedLambdaAdapter(CollectionsEditorLambda(17, 0), items, 7)
                val contentType = ItemTypeResolver(items, 12)
                val content = MetaPreviewItemContent(items, query, first, second, filter, enabled, flag, options, onSelect, onFocus, tmdb, third, fourth, onClick, onLongClick, onPlay, flag2, onAction, 1)
                builder.q(items.size, key, contentType, t_2(2039820996, content, true))
            }
        }
    }
}
