package app.player

import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import app.core.LongPressDetector
import app.dispatch.ToggleAction
import app.ui.detail.AnimationSpec
import app.ui.detail.SelectKeyPredicate
import app.ui2.SelectKeyPredicate2

/**
 * Two forms under one name. One key code with its action (ids 0, 3 and 4). Or, moved in from
 * KeyEventHandler6.kt, the menu key with a long-press detector: the three variants differ in the
 * key predicate, the ToggleAction argument and, in the last branch, the set of keys whose release
 * is consumed. handled carries state from a press to its release.
 */
class KeyEventHandler private constructor(
    val keyCode: Int,
    val id: Int,
    val onPress: (() -> Unit)?,
    private val onBackPressed: (() -> Unit)?,
    private val keyHandler: LongPressDetector?,
    private val handled: MutableState<Boolean>?,
    private val variant: Int
) : (o2.b_2) -> Boolean {
    constructor(keyCode: Int, id: Int, onPress: (() -> Unit)?) : this(keyCode, id, onPress, null, null, null, 0)

    constructor(
        onBackPressed: (() -> Unit)?,
        keyHandler: LongPressDetector,
        handled: MutableState<Boolean>,
        variant: Int
    ) : this(0, 0, null, onBackPressed, keyHandler, handled, variant)

    override fun invoke(wrapper: o2.b_2): Boolean {
        if (keyHandler != null) return invokeVariant(wrapper.a, keyHandler, handled!!)
        var handled = false
        val keyEvent = wrapper.a
        // Only this key code is handled. Down (0) fires the callback and up (1) is also consumed.
        if (keyEvent.keyCode == keyCode) {
            if (id == 3 || id == 4) {
                when (keyEvent.action) {
                    0 -> {
                        // Ids 3 and 4 need onPress to be non-null, otherwise this throws.
                        onPress!!.invoke()
                        handled = true
                    }
                    1 -> handled = true
                }
            } else {
                // For other ids, a null onPress leaves the event unhandled.
                val action = onPress ?: return false
                when (keyEvent.action) {
                    0 -> {
                        action()
                        handled = true
                    }
                    1 -> handled = true
                }
            }
        }
        return handled
    }

    private fun invokeVariant(event: KeyEvent, keyHandler: LongPressDetector, handled: MutableState<Boolean>): Boolean {
        return when (variant) {
            0 -> {
                // KEYCODE_MENU press: mark as handled and run the callback
                if (onBackPressed != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_MENU) {
                    handled.value = true
                    onBackPressed.invoke()
                    return true
                }

                // Without a callback the detector is skipped and only release consumption applies.
                if (onBackPressed != null && keyHandler.handleKeyEvent(
                        event = event,
                        isLongPressKey = BackKeyMatcher,
                        onLongPress = ToggleAction(onBackPressed, handled, 4) as () -> Unit
                    )
                ) {
                    // The detector took this key. Its release ends the sequence, so the flag is
                    // cleared.
                    if (event.action == KeyEvent.ACTION_UP) handled.value = false
                    return true
                }

                // Swallows the release of a key whose press was already acted on, so it is not
                // delivered again. Clearing the flag limits this to one release.
                val consumeKey = event.action == KeyEvent.ACTION_UP && handled.value &&
                    (event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                        event.keyCode == KeyEvent.KEYCODE_ENTER ||
                        event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER ||
                        event.keyCode == KeyEvent.KEYCODE_MENU)
                if (consumeKey) handled.value = false

                consumeKey
            }

            1 -> {
                // KEYCODE_MENU press: mark as handled and run the callback
                if (event.action == KeyEvent.ACTION_DOWN && onBackPressed != null && event.keyCode == KeyEvent.KEYCODE_MENU) {
                    handled.value = true
                    onBackPressed.invoke()
                    return true
                }

                if (onBackPressed != null && keyHandler.handleKeyEvent(
                        event = event,
                        isLongPressKey = SelectKeyPredicate,
                        onLongPress = ToggleAction(onBackPressed, handled, 11) as () -> Unit
                    )
                ) {
                    if (event.action == KeyEvent.ACTION_UP) handled.value = false
                    return true
                }

                val consumeKey = event.action == KeyEvent.ACTION_UP && handled.value &&
                    (event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                        event.keyCode == KeyEvent.KEYCODE_ENTER ||
                        event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER ||
                        event.keyCode == KeyEvent.KEYCODE_MENU)
                if (consumeKey) handled.value = false

                consumeKey
            }

            else -> {
                // KEYCODE_MENU press: mark as handled and run the callback
                if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_MENU) {
                    handled.value = true
                    onBackPressed!!.invoke()
                    return true
                }

                if (keyHandler.handleKeyEvent(
                        event = event,
                        isLongPressKey = SelectKeyPredicate2,
                        onLongPress = ToggleAction(onBackPressed, handled, 17) as () -> Unit
                    )
                ) {
                    if (event.action == KeyEvent.ACTION_UP) handled.value = false
                    return true
                }

                var consumeKey = false

                // Consume the key release that follows a handled press
                if (event.action == KeyEvent.ACTION_UP && handled.value) {
                    // Here AnimationSpec.isSelectKey decides which keys count as select keys,
                    // instead of the fixed list used by the other branches.
                    if (
                        AnimationSpec.isSelectKey(event.keyCode) ||
                        event.keyCode == KeyEvent.KEYCODE_MENU
                    ) {
                        handled.value = false
                        consumeKey = true
                    }
                }

                consumeKey
            }
        }
    }
}
