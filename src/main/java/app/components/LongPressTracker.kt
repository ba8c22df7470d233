package app.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.nativeKeyEvent
import app.ui.components.LongPressFeedback
import app.ui.components.rememberLongPressFeedback
import app.ui2.SelectKeyPredicate2

/**
 * Turns a held confirm key (the select keys, [SelectKeyPredicate2]) into a long
 * press: the key's first repeat runs the long press once, with a haptic tick, and marks [triggered]
 * so the click that the key's release brings is skipped by the card.
 */
class LongPressTracker(private val feedback: LongPressFeedback) {
    fun handleKeyEvent(event: KeyEvent, triggered: MutableState<Boolean>, onLongPress: () -> Unit): Boolean {
        val native = event.nativeKeyEvent
        if (!SelectKeyPredicate2(native.keyCode) || native.action != android.view.KeyEvent.ACTION_DOWN || native.repeatCount == 0) return false
        if (!triggered.value) {
            triggered.value = true
            feedback.perform()
            onLongPress()
        }
        return true
    }
}

@Composable
fun rememberLongPressTracker(): LongPressTracker {
    val feedback = rememberLongPressFeedback()
    return remember(feedback) { LongPressTracker(feedback) }
}
