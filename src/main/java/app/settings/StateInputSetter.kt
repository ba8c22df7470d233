package app.settings

import androidx.compose.runtime.MutableState


// Shared callback that stores its argument, or a value derived from it, in [state].
// [caseIndex] selects which variant is run.
class StateInputSetter(val caseIndex: Int, val state: MutableState<Any?>) : (Any?) -> Unit {
    /**
     * Each branch casts input to a single type, so a mismatched argument throws ClassCastException
     * before state is touched.
     */
    override operator fun invoke(input: Any?) {
        when (caseIndex) {
            1 -> {
                state.value = input as String
            }
            2 -> {
                state.value = input as String
            }
            3 -> {
                state.value = input as Boolean
            }
            5 -> {
                state.value = input as String
            }
            6 -> {
                state.value = input as String
            }
            8 -> {
                state.value = input as String
            }
            9 -> {
                state.value = input as String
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
            15 -> {
                state.value = input as String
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
            // Kinds 0, 4, 7, 10, 12 to 14, 16 to 19, 23 to 28 and the last branch stand in left-out StateInputSetterPending.kt: their names are not in the build.
            else -> TODO("StateInputSetter kind $caseIndex: see StateInputSetterPending.kt")
        }
    }
}
