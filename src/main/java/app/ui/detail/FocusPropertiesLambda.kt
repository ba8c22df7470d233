package app.ui.detail

import focus.FocusPropertiesScope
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
        // keepFocusStart alone decides whether this node can take focus.
        focusProperties.setCanFocus(keepFocusStart)


        if (hasLeftExit) {
            // Cancel stops focus from leaving to the left; without the flag the default left move
            // applies.
            focusProperties.setLeft(FocusRequester.Companion.Cancel)
        }

        if (hasRightExit) {
            focusProperties.setRight(FocusRequester.Companion.Cancel)
        }
        if (hasCustomStart) {
            // hasCustomStart does nothing when customStart is null.
            customStart?.let { focusProperties.setStart(it) }
        }

        if (customEnd != null) {
            focusProperties.setEnd(customEnd)
        }
    }
}
