/*
 * Decides which Enter and D-pad keys to consume. Enter always runs onEnter; Down runs
 * onDownPressed only when canNavigateDown is set; the forward horizontal key moves focus to
 * onEdgeAction when one is given. Each action fires only on ACTION_DOWN, but the matching key-up
 * also returns true, so both halves of a press are consumed. Returning false leaves the key to
 * other handling.
 */
package app.discover

import android.view.KeyEvent
import androidx.compose.ui.focus.FocusRequester

class DpadKeyHandler(
    private val onEnter: () -> Unit,
    private val canNavigateDown: Boolean,
    private val focusHandle: x2.m2_2?,
    private val onDownPressed: () -> Unit,
    private val isRtl: Boolean,
    private val onEdgeAction: FocusRequester?,
) : (o2.b_2) -> Boolean {
    override fun invoke(keyEvent: o2.b_2): Boolean {
        val native = keyEvent.a
        val sideAction = onEdgeAction
        return when (native.keyCode) {
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                if (native.action == KeyEvent.ACTION_DOWN) onEnter()
                true
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (canNavigateDown) {
                    if (native.action == KeyEvent.ACTION_DOWN) {
                        (focusHandle as x2.m1_2?)?.a()
                        onDownPressed()
                    }
                    true
                } else {
                    false
                }
            }
            else -> {
                // In a right-to-left layout Left is the forward direction, so KEYCODE_DPAD_LEFT
                // takes this branch instead of Right.
                if (native.keyCode == (if (isRtl) KeyEvent.KEYCODE_DPAD_LEFT else KeyEvent.KEYCODE_DPAD_RIGHT) &&
                    sideAction != null
                ) {
                    if (native.action == KeyEvent.ACTION_DOWN) {
                        (focusHandle as x2.m1_2?)?.a()
                        // A focus request that fails is ignored.
                        runCatching { sideAction.a() }
                    }
                    true
                } else {
                    false
                }
            }
        }
    }
}
