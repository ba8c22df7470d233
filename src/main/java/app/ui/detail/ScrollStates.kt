package app.ui.detail

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

/** Scrolls the detail list to [index], [offset] pixels into that item (ScrollToPageEffect). */
suspend fun scrollListToItem(listState: LazyListState, index: Int, offset: Int) {
    listState.scrollToItem(index, offset)
}

/** Sets the counter [state] to [value] (ScrollToPageEffect's scroll version). */
fun setIntState(value: Int, state: MutableIntState) {
    state.intValue = value
}
