/*
 * Fills a lazy list with one TrackSectionItem per entry of source.sections, giving every entry the
 * same indices, callbacks, focus requesters and Boolean state captured at construction.
 */
package app.player

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

class ColumnContentRenderer(
    val source: PlayerUiState,
    val startIndex: Int,
    val endIndex: Int,
    val itemRenderer: Function1<*, *>,
    val stateA: FocusRequester,
    val entries: List<*>,
    val onEntry: Function1<*, *>,
    val onHeader: Function1<*, *>,
    val stateB: FocusRequester,
    val stateC: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // sections is read on every invoke, so the rows follow the current PlayerUiState; an empty
        // list emits nothing.
        val list = source.sections
        scope.items(list) { item ->
            TrackSectionItem(
                item,
                source,
                startIndex,
                endIndex,
                itemRenderer,
                stateA,
                entries,
                onEntry,
                onHeader,
                stateB,
                stateC,
            )
        }
    }
}
