/*
 * Fills a lazy row with one item for each entry in items. Each call to invoke builds a key
 * accessor and an index-based adapter over the same list. It also wraps a single
 * ContinueWatchingRow in a composable lambda that serves as the content for every item.
 */
package app.ui2

import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import app.list.items.LazyListBuilder
import g1.CounterState
import g1.MutableState
import app.settings.IndexedLambdaAdapter
import app.settings.ItemAccessor
import androidx.compose.ui.text.TextStyle
import q1.ComposableLambda

/**
 * Every constructor value is passed unchanged to ContinueWatchingRow on each invoke, and the class
 * keeps nothing else.
 */
class ContinueWatchingRowItems(
    val items: List<DynamicListEntry>,
    val progress: Map<String, Float>,
    val focusState: CounterState,
    val onItemClick: Function1<DynamicListEntry, Unit>,
    val itemWidth: Float,
    val itemSpacing: Float,
    val showTitle: Boolean,
    val showProgress: Boolean,
    val cardStyle: ContinueWatchingCardStyle,
    val cornerRadius: Float,
    val layoutState: TextStyle,
    val onAction: Function1<DynamicListEntry, Unit>,
    val rowActions: MutableState<Any?>
) : Function1<LazyListBuilder, Unit> {
    override fun invoke(lazyRow: LazyListBuilder) {
        val key = ItemAccessor(this.items, 7)

        val row = ContinueWatchingRow(
            this.items,
            this.progress,
            this.focusState,
            this.onItemClick,
            this.itemWidth,
            this.itemSpacing,
            this.showTitle,
            this.showProgress,
            this.cardStyle,
            this.cornerRadius,
            this.layoutState,
            this.onAction,
            this.rowActions
        )

        val content = ComposableLambda(2039820996, row, true)

        // The count is items.size, and the adapter and key accessor read the same list, so an
        // empty list adds no items.
        lazyRow.addItems(
            this.items.size,
            IndexedLambdaAdapter( 
                CollectionsEditorLambda(2),
                this.items,
                12
            ),
            key,
            content
        )
    }
}
