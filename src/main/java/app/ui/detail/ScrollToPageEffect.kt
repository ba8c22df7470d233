/*
 * Scrolls a lazy list to a stored index and offset, optionally counts one more pending scroll,
 * then always bumps a version counter.
 */
package app.ui.detail

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import util.addToIntState

class ScrollToPageEffect(
    val index: Int,
    val offset: Int,
    val incrementPending: Boolean,
    val listState: LazyListState,
    val pendingScrollCount: MutableIntState,
    val scrollVersion: MutableIntState,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // A negative index such as -1 skips the scroll, but scrollVersion is still bumped.
        if (index >= 0) {
            scrollListToItem(listState, index, offset)
        }

        if (incrementPending) {
            addToIntState(1, pendingScrollCount)
        }

        setIntState(scrollVersion.intValue + 1, scrollVersion)
    }

}
