package app.ui.detail

import androidx.compose.runtime.MutableState
import androidx.lifecycle.o0_2
import focus.FocusBoundsHook
import focus.FocusEvent
import geometry.GeometryRect

/**
 * Focus-bounds hook that, unless requested otherwise, keeps only the horizontal extent of the rect.
 */
class LocalRectModifier(
    val useExactBounds: MutableState<() -> Boolean>
) : FocusBoundsHook {

    override fun adjustBounds(localRect: GeometryRect): GeometryRect {
        // The lambda is evaluated again on every call, so the choice follows its current result.
        return if (useExactBounds.value()) {
            localRect
        } else {
            // Top and bottom become 0. For example, (10, 20, 50, 80) becomes (10, 0, 50, 0).
            GeometryRect(localRect.left, 0.0f, localRect.right, 0.0f)
        }
    }

    override fun handleFocus(focusEvent: FocusEvent, context: o0_2): Any {
        return Unit
    }
}
