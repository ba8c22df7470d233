/*
 * Handles key events for a Compose key listener in one of two modes chosen by kind. Kind 0 moves
 * focus between FocusRequesters on D-pad up and down. Any other kind steps a selected index
 * through a carousel row and hands the chosen item to a callback. The untyped constructor fields
 * change meaning with the mode. In focus mode, target is the down requester, fallback the up
 * requester and selectionState an optional action; in selection mode they hold the row, the index
 * state and the callback state. Returning true consumes the event.
 */
package app.player

import android.view.KeyEvent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.core.CarouselRowList
import app.sync2.ComposeHelpers

class KeyEventHandler5(
    val kind: Int,
    val target: Any?,
    val fallback: Any?,
    val selectionState: Any?,
    val reverse: Boolean,
) : (o2.b_2) -> Boolean {
    override fun invoke(keyEventWrapper: o2.b_2): Boolean = when (kind) {
        0 -> handleFocus(keyEventWrapper.a)
        else -> handleSelection(keyEventWrapper.a)
    }

    private fun handleFocus(keyEvent: KeyEvent): Boolean {
        val focus = target as? FocusRequester
        val fallbackAction = selectionState as? (() -> Unit)
        // In focus mode reverse works as an on switch, not a direction: while false every key
        // passes through.
        if (!reverse) {
            return false
        }
        // Only KeyEvent.ACTION_DOWN is handled.
        if (keyEvent.action != KeyEvent.ACTION_DOWN) {
            return false
        }

        return when (keyEvent.keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                val upRequester = fallback as? FocusRequester
                // Up prefers the up requester and runs the selectionState action only when
                // fallback is not a FocusRequester. The event counts as handled even when
                // requestFocus throws.
                if (upRequester != null) {
                    try {
                        upRequester.requestFocus()
                    } catch (e: Exception) {
                    }
                    true
                } else if (fallbackAction != null) {
                    fallbackAction()
                    true
                } else {
                    false
                }
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                // Down has no fallback action, so without a down requester the event passes on.
                if (focus != null) {
                    try {
                        focus.requestFocus()
                    } catch (e: Exception) {
                    }
                    true
                } else {
                    false
                }
            }

            else -> false
        }
    }

    private fun handleSelection(keyEvent: KeyEvent): Boolean {
        // These casts throw ClassCastException if the fields do not hold a CarouselRowList and a
        // MutableIntState.
        val items = (target as CarouselRowList<*>).items
        val selectedIndex = fallback as MutableIntState
        val reverseSelection = reverse

        // When o2.d_2.c gives 2, the two matched keys step the index by one in opposite
        // directions, and reverse swaps which key increments. Steps stop at 0 and items.size - 1
        // and return false there; with 3 items at index 2, the incrementing key returns false and
        // the event propagates.
        if (o2.d_2.c(keyEvent) == 2) {
            val key = o2.d_2.a(keyEvent.keyCode)
            return when {
                o2.a_2.a(key, o2.a_2.f) -> {
                    if (reverseSelection) {
                        if (selectedIndex.intValue < items.size - 1) {
                            ComposeHelpers.addToState(1, selectedIndex)
                            true
                        } else {
                            false
                        }
                    } else {
                        if (selectedIndex.intValue > 0) {
                            ComposeHelpers.addToState(-1, selectedIndex)
                            true
                        } else {
                            false
                        }
                    }
                }

                o2.a_2.a(key, o2.a_2.g) -> {
                    if (reverseSelection) {
                        if (selectedIndex.intValue > 0) {
                            ComposeHelpers.addToState(-1, selectedIndex)
                            true
                        } else {
                            false
                        }
                    } else {
                        if (selectedIndex.intValue < items.size - 1) {
                            ComposeHelpers.addToState(1, selectedIndex)
                            true
                        } else {
                            false
                        }
                    }
                }

                else -> false
            }
        }

        // When o2.d_2.c gives 1 and either key matches, the current item goes to the callback in
        // selectionState. The index must lie inside items, so this needs a non-empty row.
        if (o2.d_2.c(keyEvent) == 1) {
            val key = o2.d_2.a(keyEvent.keyCode)
            if (o2.a_2.a(key, o2.a_2.h) || o2.a_2.a(key, o2.a_2.r)) {
                val callback = selectionState as MutableState<(Any?) -> Unit>
                callback.value(items[selectedIndex.intValue])
                return true
            }
        }

        return false
    }
}
