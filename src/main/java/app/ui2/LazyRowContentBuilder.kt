/*
 * Fills a lazy list with one keyed item for each element of items, each drawn by
 * ContinueWatchingItemContent with the card style, paddings, flags and callbacks held here. The
 * builder is given the count, an adapter and an accessor over the same list, and a KeyedComposable
 * wrapping the content.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.list.items.LazyListBuilder
import app.runtime.KeyedComposable
import app.settings.IndexedLambdaAdapter
import app.settings.ItemAccessor
import app.state.CounterState
import app.units.ComparableValue
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle

internal class LazyRowContentBuilder(
    private val items: List<*>,
    private val keyMap: Map<*, *>,
    private val scrollState: CounterState,
    private val onSelect: (Any?) -> Unit,
    private val cardStyle: ContinueWatchingCardStyle,
    private val paddingStart: ComparableValue,
    private val paddingEnd: ComparableValue,
    private val showTitle: Boolean,
    private val showProgress: Boolean,
    private val spacing: Float,
    private val onLongPress: (Any?) -> Unit,
    private val expandedState: MutableState<Boolean>
) : Function1<LazyListBuilder, Unit> {

    override fun invoke(builder: LazyListBuilder) {
        val source = this.items
        // The count is read once per invoke. The adapter, accessor and content are all given this
        // same list reference, so they index into one source.
        val count = source.size
        val keySelector = CollectionsEditorLambda(3)
        val adapter = IndexedLambdaAdapter(keySelector, source, 13)
        val keyResolver = ItemAccessor(source, 8)

        val content = ContinueWatchingItemContent(
            source,
            keyMap,
            scrollState,
            onSelect,
            cardStyle,
            paddingStart,
            paddingEnd,
            showTitle,
            showProgress,
            spacing,
            onLongPress,
            expandedState
        )

        // Every field is passed to the content unchanged, so scrollState, expandedState and both
        // callbacks are the same objects for every item.
        val composable = KeyedComposable(2039820996, content, true)

        builder.addItems(count, adapter, keyResolver, composable)
    }
}
