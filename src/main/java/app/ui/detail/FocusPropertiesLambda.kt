/*
 * Applies fixed focus properties to a scope: focusability from keepFocusStart, left and right
 * exits blocked with FocusRequester.Cancel when flagged, and optional start and end targets.
 */
package app.ui.detail

import b2.FocusPropertiesScope
import focus.FocusRequester

class FocusPropertiesLambda(
    private val keepFocusStart: Boolean,
    private val hasLeftExit: Boolean,
    private val hasRightExit: Boolean,
    private val hasCustomStart: Boolean,
    private val customStart: FocusRequester?,
    private val customEnd: FocusRequester?,
) : Function1<FocusPropertiesScope, Unit> {
    override fun invoke(focusProperties: FocusPropertiesScope) {
        focusProperties.canFocus = keepFocusStart


        if (hasLeftExit) {
            focusProperties.left = FocusRequester.Cancel
        }

        if (hasRightExit) {
            focusProperties.right = FocusRequester.Cancel
        }
        // Start is set only when hasCustomStart is true and customStart is non-null, while end
        // needs only a non-null customEnd.
        if (hasCustomStart) {
            customStart?.let { focusProperties.start = it }
        }

        if (customEnd != null) {
            focusProperties.end = customEnd
        }
    }
}
