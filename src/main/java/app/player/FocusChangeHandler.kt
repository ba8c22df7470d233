/*
 * Watches focus changes and starts a coroutine only when focus is newly gained and `launchOnFocus`
 * is set.
 */
package app.player

import androidx.compose.runtime.MutableState
import app.dispatch.TaskLambda
import app.list.items.i0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FocusChangeHandler(
    val launchOnFocus: Boolean,
    val scope: CoroutineScope,
    val focused: MutableState<Boolean>,
    val playbackController: i0_2,
    val items: List<Any>,
    val selection: MutableState<Any?>,
) : Function1<b2.i0_2, Unit> {
    override fun invoke(focusState: b2.i0_2) {
        val nowFocused = (focusState as b2.j0_2).a()
        // Checks against the old value before the write below. For example, false then true
        // launches once, and a second true does not launch again.
        if (nowFocused && !focused.value && launchOnFocus) {
            scope.launch(block = TaskLambda(playbackController, items, selection, null, 19))
        }
        focused.value = nowFocused
    }
}
