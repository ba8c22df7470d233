/*
 * Click callback for list items: checks the item's type, then hands the list state, scope and both
 * counters to handleItemClick; the item itself is not passed on.
 */
package app.ui.detail

import com.sysalin.tv.domain.model.MetaCastMember
import com.sysalin.tv.domain.model.MetaPreview
import app.list.items.LazyListState
import g1.CounterState
import kotlinx.coroutines.CoroutineScope

class ItemClickHandler(
    private val source: LazyListState,
    private val scope: CoroutineScope,
    private val primaryState: CounterState,
    private val secondaryState: CounterState,
    private val kind: Int,
) : (Any) -> Unit {

    override fun invoke(it: Any) {
        // Kind 2 expects a cast member and any other kind a preview; a mismatch throws
        // ClassCastException before the click is handled.
        when (kind) {
            2 -> it as MetaCastMember
            else -> it as MetaPreview
        }
        HomeScreenComposables.handleItemClick(source, scope, primaryState, secondaryState)
    }
}
