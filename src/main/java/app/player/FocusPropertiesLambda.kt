/*
 * Sets where vertical focus moves next, based on a case index and a forward flag. Each call writes
 * into the given scope: firstFocusRequester goes on up or down, and in cases 0 to 3 the opposite
 * side is set to Cancel. The forward flag swaps which side gets which.
 */
package app.player

import b2.FocusPropertiesScope
import focus.FocusRequester

internal class FocusPropertiesLambda(
    private val forward: Boolean,
    private val firstFocusRequester: FocusRequester,
    private val caseIndex: Int
) : (FocusPropertiesScope) -> Unit {
    override fun invoke(properties: FocusPropertiesScope) {
        when (caseIndex) {
            // Cases 0 and 2 are identical, and so are 1 and 3. For example, case 0 with forward
            // true sends up to firstFocusRequester and cancels down, so focus cannot leave
            // downward.
            0 -> {
                if (forward) properties.up = firstFocusRequester else properties.down = firstFocusRequester
                if (forward) properties.down = FocusRequester.Cancel else properties.up = FocusRequester.Cancel
            }
            1 -> {
                if (forward) properties.down = firstFocusRequester else properties.up = firstFocusRequester
                if (forward) properties.up = FocusRequester.Cancel else properties.down = FocusRequester.Cancel
            }
            2 -> {
                if (forward) properties.up = firstFocusRequester else properties.down = firstFocusRequester
                if (forward) properties.down = FocusRequester.Cancel else properties.up = FocusRequester.Cancel
            }
            3 -> {
                if (forward) properties.down = firstFocusRequester else properties.up = firstFocusRequester
                if (forward) properties.up = FocusRequester.Cancel else properties.down = FocusRequester.Cancel
            }
            // Cases 4 and 6 set only one side and leave the other side as it was.
            4 -> {
                if (forward) properties.up = firstFocusRequester else properties.down = firstFocusRequester
            }
            // Case 5 stands in left-out FocusPropertiesLambdaPending.kt: the focus properties have no target in any file.
            5 -> TODO("FocusPropertiesLambda case 5: see FocusPropertiesLambdaPending.kt")
            6 -> {
                if (forward) properties.up = firstFocusRequester else properties.down = firstFocusRequester
            }
            else -> {
                // Every other index, including negative ones, sends down to firstFocusRequester
                // when forward is true and up when it is false.
                if (forward) properties.down = firstFocusRequester else properties.up = firstFocusRequester
            }
        }
    }
}
