/*
 * Fills a lazy list with one row for each element of items, in list order. Each row's key comes
 * from an IndexedKeyLambda over items and an ItemKeySelector, and its content type from
 * ItemContentType. Each row is drawn by SpeedTestListItem, which receives the list, the anchor,
 * the shared states, the option flags and the four callbacks, wrapped in a RestartableLambda.
 */
package app.settings

import adapters.IndexedKeyLambda
import anchors.ListAnchor
import com.sysalin.tv.data.local.StoredSettings
import composition.ObservableState
import lambdas.RestartableLambda
import app.list.items.LazyListBuilder

class SpeedTestListContent(
    val items: ArrayList<*>,
    val listItemState: ListAnchor,
    val downloadState: ObservableState<*>,
    val testState: StoredSettings,
    val options: SpeedTestOptions,
    val enabled: Boolean,
    val showResults: Boolean,
    val onSelect: Function1<*, *>,
    val onChange: Function1<*, *>,
    val onRetry: Function0<*>,
    val onSave: Function0<*>,
) : (LazyListBuilder) -> Unit {

    override fun invoke(scope: LazyListBuilder) {
        val keySelector = ItemKeySelector(11)
        val items = this.items
        val size = items.size
        val key = IndexedKeyLambda(keySelector, items, 25)
        val contentType = ItemContentType(items, 0)
        val itemContent = SpeedTestListItem(
            items, items, listItemState, downloadState, testState, options,
            enabled, showResults, onSelect, onChange, onRetry, onSave
        )
        scope.items(size, key, contentType, RestartableLambda(802480018, itemContent, true))
    }
}
