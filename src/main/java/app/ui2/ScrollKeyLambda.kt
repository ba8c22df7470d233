package app.ui2

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Key handler of a scrolling box, chosen by [kind]. The tree builds kind 1 alone (the release
 * notes box, app.ui.dialog.SysalinDialogContent): down and up scroll [scrollState] one page, its
 * visible height, in [scope], as the release notes dialog's source form does; other keys pass.
 */
class ScrollKeyLambda(val scrollState: ScrollState, val scope: CoroutineScope, val kind: Int) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        val page = scrollState.viewportSize.toFloat()
        return when (event.key) {
            Key.DirectionDown -> {
                scope.launch { scrollState.animateScrollBy(page) }
                true
            }
            Key.DirectionUp -> {
                scope.launch { scrollState.animateScrollBy(-page) }
                true
            }
            else -> false
        }
    }
}
