/*
 * Adapts a three-string action into a call on a callback whose third argument may be null, with
 * the kind fixed at construction deciding how that argument is passed. Kinds 0, 2 and 4, and every
 * kind outside 0..5, apply the blank check. Kinds 1, 3 and 5 forward all three strings untouched.
 */
package ui.catalog

import kotlin.jvm.functions.Function3

// Forwards an item action; some kinds turn a blank addon base URL into null.
class ActionCallback(
    val kind: Int,
    val callback: Function3<String, String, String?, Unit>,
) : kotlin.jvm.functions.Function3<String, String, String, Unit> {

    override fun invoke(
        first: String,
        second: String,
        third: String
    ) {
        when (kind) {
            0 -> {
                val param0 = first
                val param1 = second
                // isBlank is true for whitespace-only text, so a third argument of "  " reaches
                // the callback as null, while "x" is passed as is.
                val value = if (third.isBlank()) null else third
                val param2 = value
                callback(param0, param1, param2)
            }

            1 -> {
                val param0 = first
                val param1 = second
                // Passed through even when blank, so a callee reached through kinds 1, 3 or 5 gets
                // the whitespace string itself and never null.
                val param2 = third
                callback(param0, param1, param2)
            }

            2 -> {
                val param0 = first
                val param1 = second
                val value = if (third.isBlank()) null else third
                val param2 = value
                callback(param0, param1, param2)
            }

            3 -> {
                val param0 = first
                val param1 = second
                val param2 = third
                callback(param0, param1, param2)
            }

            4 -> {
                val param0 = first
                val param1 = second
                val value = if (third.isBlank()) null else third
                val param2 = value
                callback(param0, param1, param2)
            }

            5 -> {
                val param0 = first
                val param1 = second
                val param2 = third
                callback(param0, param1, param2)
            }

            else -> {
                val param0 = first
                val param1 = second
                val value = if (third.isBlank()) null else third
                val param2 = value
                callback(param0, param1, param2)
            }
        }
    }
}
