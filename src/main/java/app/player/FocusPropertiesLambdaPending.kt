// Only a frame for case 5 of app.player.FocusPropertiesLambda (FocusPropertiesLambda.kt) moved aside unchanged: it names
// the focus properties' target, which no file of src or stubs declares; the class, function and when lines are only a frame.
package app.player

import focus.FocusPropertiesScope
import focus.FocusRequester

internal class FocusPropertiesLambdaPending(private val forward: Boolean, private val firstFocusRequester: FocusRequester, private val caseIndex: Int) {
    fun invokePending(properties: FocusPropertiesScope) {
        when (caseIndex) {
            5 -> {
                // Focusability follows forward, so a backward node cannot take focus but still
                // names its target.
                properties.canFocus = forward
                firstFocusRequester?.let { properties.target(it) }
            }
        }
    }
}
