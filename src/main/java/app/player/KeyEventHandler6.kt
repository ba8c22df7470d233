/*
 * Handles raw key events for a Compose key callback and returns whether each one is consumed. A
 * KEYCODE_MENU press runs onBackPressed at once. Other events go to keyHandler.handleKeyEvent with
 * a predicate and a ToggleAction chosen by variant. The shared handled flag links a press to its
 * release: the MENU callback sets it, and a later ACTION_UP of a select or MENU key clears it.
 * That release is then consumed, so it does not reach other handlers.
 */
package app.player

import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import app.core.LongPressDetector
import app.dispatch.ToggleAction
import app.ui.detail.AddonRepository
import app.ui.detail.SelectKeyPredicate2
import app.ui2.SelectKeyPredicate
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

class KeyEventHandler(
    private val onBackPressed: (() -> Unit)?,
    private val keyHandler: LongPressDetector,
    private val handled: MutableState<Boolean>,
    private val variant: Int
) : Function1<ComposeKeyEvent, Boolean> {
    /**
     * All three branches follow the same order: the MENU press first, then keyHandler, then the
     * release check.
     */
    override fun invoke(wrapper: ComposeKeyEvent): Boolean {
        val event = wrapper.nativeKeyEvent

        return when (variant) {
            // With onBackPressed null, variant 0 skips the MENU and keyHandler steps and runs only
            // the release check.
            0 -> {
                // KEYCODE_MENU press: mark as handled and run the callback
                if (onBackPressed != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_MENU) {
                    // handled is set before the callback, so the MENU ACTION_UP that follows is
                    // consumed by the release check below.
                    handled.value = true
                    onBackPressed.invoke()
                    return true
                }

                if (onBackPressed != null && keyHandler.handleKeyEvent(
                        event = event,
                        shouldConsume = BackKeyMatcher,
                        onAction = ToggleAction(onBackPressed, handled, 4)
                    )
                ) {
                    // An ACTION_UP that keyHandler accepted also clears handled, so a later
                    // release is not swallowed.
                    if (event.action == KeyEvent.ACTION_UP) handled.value = false
                    return true
                }

                // Only a release of DPAD_CENTER, ENTER, NUMPAD_ENTER or MENU while handled is true
                // is consumed; every other event is passed on.
                val consumeKey = event.action == KeyEvent.ACTION_UP && handled.value &&
                    (event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                        event.keyCode == KeyEvent.KEYCODE_ENTER ||
                        event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER ||
                        event.keyCode == KeyEvent.KEYCODE_MENU)
                if (consumeKey) handled.value = false

                consumeKey
            }

            // Same flow as variant 0, except that keys are matched with SelectKeyPredicate.
            1 -> {
                // KEYCODE_MENU press: mark as handled and run the callback
                if (event.action == KeyEvent.ACTION_DOWN && onBackPressed != null && event.keyCode == KeyEvent.KEYCODE_MENU) {
                    handled.value = true
                    onBackPressed.invoke()
                    return true
                }

                if (onBackPressed != null && keyHandler.handleKeyEvent(
                        event = event,
                        shouldConsume = SelectKeyPredicate,
                        onAction = ToggleAction(onBackPressed, handled, 11)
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

                // Variants other than 0 and 1 match keys with SelectKeyPredicate2.
                if (keyHandler.handleKeyEvent(
                        event = event,
                        shouldConsume = SelectKeyPredicate2,
                        onAction = ToggleAction(onBackPressed, handled, 17)
                    )
                ) {
                    if (event.action == KeyEvent.ACTION_UP) handled.value = false
                    return true
                }

                var consumeKey = false

                // Consume the key release that follows a handled press
                if (event.action == KeyEvent.ACTION_UP && handled.value) {
                    // In this variant the release set comes from AddonRepository.isSelectKey plus
                    // MENU, rather than the fixed key list of the other variants.
                    if (
                        AddonRepository.isSelectKey(event.keyCode) ||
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
