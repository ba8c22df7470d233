package app.settings

import app.sync2.ComposeHelpers
import focus.FocusState2
import items.ItemPayload
import runtime.MutableState
import semantics.SemanticsProperties
import semantics.SemanticsScope
import unit.LongValue

// Shared callback that stores its argument, or a value derived from it, in [state].
// [caseIndex] selects which variant is run.
class AddonRepository2(val caseIndex: Int, val state: MutableState<Any?>) : (Any?) -> Unit {
    /**
     * Each branch casts input to a single type, so a mismatched argument throws ClassCastException
     * before state is touched.
     */
    override operator fun invoke(input: Any?) {
        when (caseIndex) {
            0 -> {
                val focusState = input as FocusState2
                // True when this node or any descendant holds focus.
                state.value = focusState.isFocused() || focusState.hasFocus()
            }
            1 -> {
                state.value = input as String
            }
            2 -> {
                state.value = input as String
            }
            3 -> {
                state.value = input as Boolean
            }
            4 -> {
                val focusState = input as FocusState2
                state.value = focusState.isFocused() || focusState.hasFocus()
            }
            5 -> {
                state.value = input as String
            }
            6 -> {
                state.value = input as String
            }
            7 -> {
                ComposeHelpers.applyFocusState(input as FocusState2, state)
            }
            8 -> {
                state.value = input as String
            }
            9 -> {
                state.value = input as String
            }
            10 -> {
                ComposeHelpers.applyFocusState(input as FocusState2, state)
            }
            11 -> {
                // Keep only the digits of the entered text.
                val text = input as String
                // Non-digits are dropped, so "a1-b2" gives "12", and empty or digit-free text
                // stores "". Character.isDigit also keeps non-ASCII digits.
                val digits = StringBuilder()
                val length = text.length
                for (index in 0 until length) {
                    val ch = text[index]
                    if (Character.isDigit(ch)) {
                        digits.append(ch)
                    }
                }
                state.value = digits.toString()
            }
            12 -> {
                ComposeHelpers.applyFocusState(input as FocusState2, state)
            }
            13 -> {
                val focused = (input as FocusState2).isFocused()
                // The cast throws if state is null or not a Boolean. State is written only when
                // the focus flag differs from the stored one.
                if ((state.value as Boolean) != focused) {
                    state.value = focused
                }
            }
            14 -> {
                val focused = (input as FocusState2).isFocused()
                if ((state.value as Boolean) != focused) {
                    state.value = focused
                }
            }
            15 -> {
                state.value = input as String
            }
            16 -> {
                val focusState = input as FocusState2
                state.value = focusState.isFocused() || focusState.hasFocus()
            }
            17 -> {
                val focusState = input as FocusState2
                state.value = focusState.isFocused() || focusState.hasFocus()
            }
            18 -> {
                val receiver = input as SemanticsScope
                SemanticsProperties.setRole(receiver, 3)
                // Reads state as a Set and marks the node empty when the set has no elements.
                // State is not written here.
                SemanticsProperties.setEmpty(receiver, (state.value as Set<*>).isEmpty())
            }
            19 -> {
                state.value = input as ConsentOption
            }
            20 -> {
                state.value = input as String
            }
            21 -> {
                state.value = input as String
            }
            22 -> {
                state.value = input as String
            }
            23 -> {
                ComposeHelpers.applyFocusState(input as FocusState2, state)
            }
            24 -> {
                state.value = input as ItemPayload
            }
            25 -> {
                // The only branch that accepts null input and stores it.
                state.value = input as LongValue?
            }
            26 -> {
                ComposeHelpers.applyFocusState(input as FocusState2, state)
            }
            27 -> {
                ComposeHelpers.applyFocusState(input as FocusState2, state)
            }
            28 -> {
                ComposeHelpers.applyFocusState(input as FocusState2, state)
            }
            else -> {
                val focused = (input as FocusState2).isFocused()
                // Any caseIndex outside 0..28 lands here. The cast throws if state is null or not
                // a Boolean, and state is written only when the focus flag changes, so an
                // unchanged value causes no write.
                if ((state.value as Boolean) != focused) {
                    state.value = focused
                }
            }
        }
    }
}
