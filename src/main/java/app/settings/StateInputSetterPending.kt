// Only a frame for kinds 0, 4, 7, 10, 12 to 14, 16 to 19, 23 to 28 and the last branch of app.settings.StateInputSetter
// (StateInputSetter.kt) moved aside unchanged: they read focus.FocusState2 isFocused()/hasFocus() as functions (the stand-in has
// properties), call app.sync2.ComposeHelpers.applyFocusState and semantics.SemanticsProperties, and cast to ConsentOption,
// items.ItemPayload and unit.LongValue, which no built file holds; the function and when lines around them are only a frame.
package app.settings

import app.sync2.ComposeHelpers
import focus.FocusState2
import items.ItemPayload
import semantics.SemanticsProperties
import semantics.SemanticsScope
import unit.LongValue

/**
 * Picks a branch by the receiver's caseIndex and casts input to the type that branch expects, so
 * an input of the wrong type throws ClassCastException. Every branch writes the receiver's state,
 * and the branches that compare first read state as a Boolean or a Set.
 */
internal fun StateInputSetter.invokePending(input: Any?) {
        when (caseIndex) {
            0 -> {
                val focusState = input as FocusState2
                // State becomes true when either isFocused() or hasFocus() reports true, and false
                // only when both are false; kinds 4, 16 and 17 repeat this.
                state.value = focusState.isFocused() || focusState.hasFocus()
            }
            4 -> {
                val focusState = input as FocusState2
                state.value = focusState.isFocused() || focusState.hasFocus()
            }
            7 -> {
                ComposeHelpers.applyFocusState(input as FocusState2, state)
            }
            10 -> {
                ComposeHelpers.applyFocusState(input as FocusState2, state)
            }
            12 -> {
                ComposeHelpers.applyFocusState(input as FocusState2, state)
            }
            13 -> {
                val focused = (input as FocusState2).isFocused()
                // The write happens only on a change, so repeated events with the same focus leave
                // state untouched; kind 14 and the final else branch repeat this.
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
                // The role is set first, then emptiness comes from the Set held in state, so an
                // empty set marks the node empty.
                SemanticsProperties.setRole(receiver, 3)
                SemanticsProperties.setEmpty(receiver, (state.value as Set<*>).isEmpty())
            }
            19 -> {
                state.value = input as ConsentOption
            }
            23 -> {
                ComposeHelpers.applyFocusState(input as FocusState2, state)
            }
            24 -> {
                // A null input fails this non-null cast, unlike kind 25 below, whose nullable cast
                // lets null through and clears state.
                state.value = input as ItemPayload
            }
            25 -> {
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
                // Any caseIndex not listed above, such as 1, 2 or 3, lands here.
                val focused = (input as FocusState2).isFocused()
                if ((state.value as Boolean) != focused) {
                    state.value = focused
                }
            }
        }
}
