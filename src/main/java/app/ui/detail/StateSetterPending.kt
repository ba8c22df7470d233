// Only a frame for kinds 8, 11, 16, 23 and 24 of app.ui.detail.StateSetter (StateSetter.kt) moved aside unchanged:
// they call FocusState.boolValue (no such member: which of isFocused, hasFocus or isCaptured no caller shows),
// unit.LongValue (in no file of the tree) and ComposeHelpers.copyValue with a FocusState where it takes a BoolState;
// the class, function and when lines around them are only a frame.
package app.ui.detail

import androidx.compose.runtime.MutableState
import app.sync2.ComposeHelpers
import focus.FocusState2
import unit.LongValue

internal fun StateSetter.invokePending(kind: Int, stateHolder: MutableState<Any?>, value: Any?) {
        when (kind) {
            // FocusState -> Boolean
            8 -> stateHolder.value = (value as FocusState2).boolValue()
            11 -> stateHolder.value = (value as FocusState2).boolValue()
            // FocusState -> Boolean directly
            16 -> stateHolder.value = (value as FocusState2).boolValue()

            // Value -> Value(value.value)
            23 -> {
                val valueRef = value as LongValue
                // Stores a new LongValue with the same number rather than the received instance.
                stateHolder.value = LongValue(valueRef.value)
            }
            24 -> ComposeHelpers.copyValue(value as FocusState2, stateHolder)
        }
}
