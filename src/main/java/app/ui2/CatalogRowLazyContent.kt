/*
 * Builds the lazy row for one CatalogRow. Every MetaPreview in row.items becomes one item. That
 * item gets its key from ItemKeyLambda wrapped in IndexedLambdaAdapter, its content type from
 * ItemAccessor, and its body from ProfileEditLambda, which receives most of this class's state
 * holders. After the preview items, at most one trailing item is added. A placeholder is added
 * when the row is loading, and a see-all card when isSeeAll is set. The two conditions cannot both
 * hold, because the loading branch requires isSeeAll to be false.
 */
package app.ui2

import app.dispatch.ComposeLambda
import app.dispatch.ItemKeyLambda
import app.lambda.ComposableLambdaInstance
import app.list.items.LazyListBuilder
import app.player.ContentLambda2
import app.runtime.IntState
import app.runtime.MutableValueState
import app.runtime.ValueState
import app.settings.IndexedLambdaAdapter
import app.settings.ItemAccessor
import app.shape.RoundedShape
import app.ui.UiModifier
import app.ui.compose.FocusRequester
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaPreview

/**
 * Lazy row content of a catalog row: one item per preview, then a loading item or a see-all item.
 */
class CatalogRowLazyContent(
    @JvmField val row: CatalogRow,
    @JvmField val isSeeAll: Boolean,
    @JvmField val title: List<*>,
    @JvmField val titles: MutableValueState,
    @JvmField val childIndices: MutableValueState,
    @JvmField val viewportSize: String,
    @JvmField val focusedChild: FocusRequester,
    @JvmField val alignment: Map<*, *>,
    @JvmField val scrollState: Map<*, *>,
    @JvmField val events: Map<*, *>,
    @JvmField val modifier: UiModifier,
    @JvmField val style: CastMemberStyle,
    @JvmField val showTitle: Boolean,
    @JvmField val showLabels: Boolean,
    @JvmField val focusedItemState: ValueState,
    @JvmField val restoreFocus: Boolean,
    @JvmField val rowIndex: Int,
    @JvmField val isActive: Boolean,
    @JvmField val showProgress: Boolean,
    @JvmField val focusedIndex: IntState,
    @JvmField val lastFocusedKey: MutableValueState,
    @JvmField val pendingFocus: MutableValueState,
    @JvmField val scrollRequest: MutableValueState,
    @JvmField val hoverState: MutableValueState,
    @JvmField val expandedState: MutableValueState,
    @JvmField val anchorState: MutableValueState,
    @JvmField val cardShape: RoundedShape,
    @JvmField val onSeeAll: Function0<*>,
    @JvmField val seeAllTitle: String,
) : Function1<Any?, Any?> {
    /**
     * p1 must be a LazyListBuilder, or the cast fails. No state is kept between calls, so the same
     * builder contents are produced each time for the same row and flags.
     */
    override fun invoke(p1: Any?): Any? {
        val lazyRow = p1 as LazyListBuilder
        val row = this.row
        val items: List<MetaPreview> = row.items
        val keyLambda = ItemKeyLambda(title, titles, childIndices, viewportSize, row)
        val size = items.size
        // The items list is read once and shared by the key provider, the content-type provider
        // and itemContent. This lets all three index the same list whose size was taken just
        // above.
        val key = IndexedLambdaAdapter(keyLambda, items, 10)
        val contentType = ItemAccessor(items, 5)
        val itemContent = ProfileEditLambda(
            items, focusedChild, alignment, row, scrollState, events, modifier, style, showTitle,
            showLabels, focusedItemState, restoreFocus, rowIndex, isActive, showProgress, focusedIndex,
            title, titles, childIndices, viewportSize, lastFocusedKey, pendingFocus, scrollRequest,
            hoverState, expandedState, anchorState
        )
        // The preview items are registered first, so any trailing loading or see-all item always
        // follows the last preview.
        lazyRow.items(size, key, contentType, ComposableLambdaInstance(2039820996, itemContent, true))
        val isSeeAll = this.isSeeAll
        val cardShape = this.cardShape
        // A row in see-all mode never gets the loading placeholder, even while row.isLoading is
        // true. For example, with type T, catalog id c, isSeeAll false and isLoading true, the key
        // is "T_c_loading".
        if (!isSeeAll && row.isLoading) {
            val type: ContentType = row.type
            val catalogId = row.catalogId
            val itemKey = "${type}_${catalogId}_loading"
            LazyListBuilder.item(
                lazyRow,
                itemKey,
                ComposableLambdaInstance(-1370292428, ComposeLambda(style, cardShape, 13), true),
                2
            )
        }
        // This check does not look at isLoading, so a loading row in see-all mode still gets the
        // see-all card. With type T and catalog id c, its key is "T_c_see_all", which stays
        // distinct from the loading key of the same row.
        if (isSeeAll) {
            val type: ContentType = row.type
            val catalogId = row.catalogId
            val itemKey = "${type}_${catalogId}_see_all"
            LazyListBuilder.item(
                lazyRow,
                itemKey,
                ComposableLambdaInstance(
                    -2036468437,
                    ContentLambda2(style, modifier, cardShape, onSeeAll, seeAllTitle, 11),
                    true
                ),
                2
            )
        }
        return Unit
    }
}
