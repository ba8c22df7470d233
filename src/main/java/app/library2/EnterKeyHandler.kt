/*
 * Acts on the three confirm keys (D-pad center, Enter, numpad Enter) on key-down. It marks the
 * pressed state true, clears the focus state and calls the action's b(). Key-up events and all
 * other keys do nothing. Both variant branches run identical steps, and invoke returns false in
 * every case.
 */
package app.library2

import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import o2.b_2
import x2.m2_2

class EnterKeyHandler(
    private val action: m2_2?,
    private val pressedState: MutableState<Boolean>,
    private val focusState: MutableState<Boolean>,

    private val variant: Int,
) : (b_2) -> Boolean {

    override fun invoke(wrapper: b_2): Boolean {
        when (variant) {
            0 -> {
                val event = wrapper.a
                
                // Android sends repeated key-down events while a key is held, so holding a confirm
                // key calls b() again on each repeat.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (event.keyCode) {
                        KeyEvent.KEYCODE_DPAD_CENTER,
                        KeyEvent.KEYCODE_ENTER,
                        KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                            pressedState.value = true
                            focusState.value = false
                            (action as x2.m1_2?)?.b()
                        }
                    }
                }
                return false
            }
            else -> {
                val event = wrapper.a
                
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (event.keyCode) {
                        KeyEvent.KEYCODE_DPAD_CENTER,
                        KeyEvent.KEYCODE_ENTER,
                        KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                            pressedState.value = true
                            focusState.value = false
                            (action as x2.m1_2?)?.b()
                        }
                    }
                }
                return false
            }
        }
    }

}
