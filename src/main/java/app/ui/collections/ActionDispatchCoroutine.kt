/*
 * Suspend function object that scrolls the optional list to its first item, then requests focus
 * from the FocusRequester stored under the action key, if one exists.
 */
package app.ui.collections

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class ActionDispatchCoroutine(
    private val listState: LazyListState?,
    private val focusRequesters: Map<String, FocusRequester>,
    private val action: String,
    private val variant: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        this.listState?.scrollToItem(0, 0)
        try {
            this.focusRequesters[this.action]?.requestFocus()
        } catch (e: Throwable) {
        }
        return Unit
    }
}
