/*
 * Wraps a list state, focus requesters and a target requester so checkAddonEnabled can later run
 * with the target's index; indexOf gives -1 when the target is absent.
 */
package app.player

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester

class ItemReorderJob(
    private val listState: LazyListState,
    private val focusRequesters: List<FocusRequester>,
    private val target: FocusRequester,) {

    suspend fun invoke() {
        checkAddonEnabled(
            listState,
            focusRequesters.indexOf(target),
            focusRequesters,
        )
    }
}
