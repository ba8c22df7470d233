/*
 * Unwraps a key event and decides whether to consume it, keeping a shared pressed flag in step
 * with Menu and confirm keys. Each kind tries three steps in order: a Menu key-down sets the flag
 * and calls onMenuKey; then keyFilter.handleKeyEvent with a kind-specific predicate and action;
 * then a fallback that swallows a matching key-up while the flag is true. Kinds 0 and 1 differ
 * only in predicate and confirm-key test. Every other kind goes through KeyUtils and skips Menu
 * handling when onMenuKey is null. The result is true when consumed, false otherwise.
 */
package app.ui.profile

import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import app.dispatch.KeyEventAction
import app.ui.detail.KeyUtils
import app.ui.detail.SelectKeyPredicate
import app.ui2.SelectKeyPredicate2
import app.core.LongPressDetector

class KeyEventHandler(
    val sharedOnMenuKey: (() -> Unit)?,
    val sharedKeyFilter: LongPressDetector,
    val sharedPressedState: MutableState<Any?>,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(eventWrapper: Any?): Any? {
        val nativeEvent = (eventWrapper as o2.b_2).a
        val onMenuKey = sharedOnMenuKey
        val keyFilter = sharedKeyFilter
        val pressedState = sharedPressedState
        return when (kind) {
            // Kinds 0 and 1 need a non-null onMenuKey; a Menu key-down with null throws a
            // NullPointerException. Every down, repeats included, calls it again.
            0 -> if (nativeEvent.action == KeyEvent.ACTION_DOWN && nativeEvent.keyCode == KeyEvent.KEYCODE_MENU) {
                pressedState.value = true
                onMenuKey!!.invoke()
                true
            } else if (keyFilter.handleKeyEvent(nativeEvent, ProfileKeyPredicate.INSTANCE, MenuKeyAction(onMenuKey, pressedState, 0))) {
                if (nativeEvent.action == KeyEvent.ACTION_UP) pressedState.value = false
                true
            } else if (nativeEvent.action == KeyEvent.ACTION_UP && pressedState.value as Boolean &&
                (ProfileComponents.isConfirmKey(nativeEvent.keyCode) || nativeEvent.keyCode == KeyEvent.KEYCODE_MENU)
            ) {
                pressedState.value = false
                true
            } else false
            1 -> if (nativeEvent.action == KeyEvent.ACTION_DOWN && nativeEvent.keyCode == KeyEvent.KEYCODE_MENU) {
                pressedState.value = true
                onMenuKey!!.invoke()
                true
            } else if (keyFilter.handleKeyEvent(nativeEvent, SelectKeyPredicate2.INSTANCE, MenuKeyAction(onMenuKey, pressedState, 1))) {
                if (nativeEvent.action == KeyEvent.ACTION_UP) pressedState.value = false
                true
            } else if (nativeEvent.action == KeyEvent.ACTION_UP && pressedState.value as Boolean &&
                (nativeEvent.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || nativeEvent.keyCode == KeyEvent.KEYCODE_ENTER ||
                    nativeEvent.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || nativeEvent.keyCode == KeyEvent.KEYCODE_MENU)
            ) {
                pressedState.value = false
                true
            } else false
            else -> {
                // A first confirm-key down clears the flag before any other check, and the event
                // can still fall through to the steps below.
                if (nativeEvent.action == KeyEvent.ACTION_DOWN && nativeEvent.repeatCount == 0 && KeyUtils.isConfirmKey(nativeEvent.keyCode)) {
                    KeyUtils.setPressed(pressedState, false)
                }
                if (onMenuKey != null && nativeEvent.action == KeyEvent.ACTION_DOWN && nativeEvent.keyCode == KeyEvent.KEYCODE_MENU) {
                    KeyUtils.setPressed(pressedState, true)
                    // Repeated Menu downs are consumed and keep the flag set, but onMenuKey fires
                    // only on the first one, unlike kinds 0 and 1.
                    if (nativeEvent.repeatCount == 0) onMenuKey()
                    true
                } else if (onMenuKey != null && keyFilter.handleKeyEvent(nativeEvent, SelectKeyPredicate.INSTANCE, KeyEventAction(onMenuKey, pressedState, 20))) {
                    if (nativeEvent.action == KeyEvent.ACTION_UP) KeyUtils.setPressed(pressedState, false)
                    true
                } else if (nativeEvent.action == KeyEvent.ACTION_UP && pressedState.value as Boolean &&
                    (KeyUtils.isConfirmKey(nativeEvent.keyCode) || nativeEvent.keyCode == KeyEvent.KEYCODE_MENU)
                ) {
                    pressedState.value = false
                    true
                } else false
            }
        }
    }
}
