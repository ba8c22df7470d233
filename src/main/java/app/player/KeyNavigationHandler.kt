/*
 * Turns Compose key events into TV navigation steps, in a mode fixed by which public constructor
 * builds the handler. Mode 0 reads the native key event. On the left or right binding code,
 * swapped when rtl is true, it moves the selection one step through items by calling onChange with
 * the neighbouring value. Mode 1 watches only the start-side arrow key-down and asks the
 * FocusManager to move focus. When focus cannot move further, it clears mutableState and passes
 * target to onChange. The Boolean it returns reports whether the event was consumed.
 */
package app.player

import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyEvent
import androidx.compose.ui.input.key.type
import app.settings.SettingsCategory
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

/**
 * Every field is optional so that each mode sets only the fields it reads. The private primary
 * constructor means callers must go through the two public constructors, which choose mode.
 */
class KeyNavigationHandler private constructor(
    private val mode: Int = 0,
    private val rtl: Boolean = false,
    private val onChange: ((Any?) -> Unit)? = null,
    private val selected: Int? = null,
    private val items: List<Int>? = null,
    private val onBoundary: (() -> Boolean)? = null,
    private val focusManager: FocusManager? = null,
    private val target: SettingsCategory? = null,
    private val mutableState: MutableState<Boolean>? = null
) : (Any?) -> Any {
    /**
     * This constructor builds mode 0. The cast of the Int callback holds because this mode only
     * ever passes elements of items, which are Int, to onChange.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        rtl: Boolean,
        selected: Int?,
        items: List<Int>,
        onChange: (Int) -> Unit,
        onBoundary: () -> Boolean
    ) : this(
        mode = 0,
        rtl = rtl,
        selected = selected,
        items = items,
        onChange = onChange as (Any?) -> Unit,
        onBoundary = onBoundary
    )

    /**
     * This constructor builds mode 1. The cast holds because mode 1 only ever passes target, a
     * SettingsCategory, to onChange.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        rtl: Boolean,
        focusManager: FocusManager,
        onRequestFocusMember: (SettingsCategory) -> Unit,
        target: SettingsCategory,
        mutableState: MutableState<Boolean>
    ) : this(
        rtl = rtl,
        mode = 1,
        onChange = onRequestFocusMember as (Any?) -> Unit,
        target = target,
        mutableState = mutableState,
        focusManager = focusManager
    )

    override fun invoke(event: Any?): Any {
        when (mode) {
            1 -> {
                val wrapper = event as ComposeKeyEvent
                // When rtl is true the Right arrow moves toward the start, otherwise the Left
                // arrow does, and the focus direction below mirrors this choice.
                val targetKey = if (rtl) Key.DirectionRight else Key.DirectionLeft
                if (wrapper.type == KeyEventType.KeyDown && wrapper.key == targetKey) {
                    val direction = if (rtl) FocusDirection.Right else FocusDirection.Left
                    // Focus could not move any further: leave this row and hand over to the target.
                    if (!focusManager!!.moveFocus(direction)) {
                        mutableState!!.value = false
                        onChange!!.invoke(target)
                    }
                    // The key is consumed both when focus moved within the row and when control
                    // was handed to target.
                    return true
                }
                // Key-up events and other keys return false, so they stay available to other
                // handlers.
                return false
            }
            else -> {
                // Mode 0 reads the platform KeyEvent so it can compare raw key codes and the
                // action value against the companion constants.
                val raw: KeyEvent = (event as ComposeKeyEvent).nativeKeyEvent

                val left = rtl
                // In rtl layouts the two codes swap, so the key whose code is BINDING_RIGHT steps
                // backward through items.
                val bindLeft = if (left) BINDING_RIGHT else BINDING_LEFT
                val bindRight = if (left) BINDING_LEFT else BINDING_RIGHT

                val currentSelection = selected
                val currentItems = items

                // Events whose native action is not INT_0 skip to the final false and are left
                // unconsumed.
                if (raw.action == INT_0) {
                    val code = raw.keyCode
                    val isLeft = code == bindLeft
                    val isRight = code == bindRight
                    return when {
                        isLeft && currentSelection != null && currentItems!!.isNotEmpty() -> {
                            // Example: with items [10, 20, 30], selected 20 gives index 1 and
                            // calls onChange(10). Selected 10 gives index 0, so onBoundary decides
                            // whether the key is consumed. A selected value missing from items
                            // gives -1, which also reaches onBoundary.
                            val index = currentItems.indexOf(currentSelection)
                            when {
                                index > INT_0 -> {
                                    onChange!!.invoke(currentItems[index - INT_1])
                                    true
                                }
                                onBoundary!!.invoke() -> true
                                else -> false
                            }
                        }
                        isRight && currentSelection != null && currentItems!!.isNotEmpty() -> {
                            // Example: with items [10, 20, 30], selected 20 calls onChange(30),
                            // and selected 30 is last, so it returns false. A missing selection
                            // gives -1, which passes the size check and calls onChange with the
                            // first item.
                            val index = currentItems.indexOf(currentSelection)
                            if (index < currentItems.size - INT_1) {
                                onChange!!.invoke(currentItems[index + INT_1])
                                true
                            } else {
                                false
                            }
                        }
                        else -> false
                    }
                }
                return false
            }
        }
    }

    /**
     * BINDING_LEFT and BINDING_RIGHT are compared with raw Android key codes, and INT_1 is the
     * step size for moving through items.
     */
    private companion object {
        private const val INT_0 = 0
        private const val INT_1 = 1
        private const val BINDING_LEFT = 21
        private const val BINDING_RIGHT = 22
    }
}
