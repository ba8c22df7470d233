/*
 * Focus bounds hook that, in EPISODE mode or when focusState is 21 or 22, collapses the
 * rectangle's vertical extent to zero but keeps its horizontal edges; otherwise it returns the
 * rectangle unchanged.
 */
package app.ui.detail

import androidx.compose.runtime.MutableState
import geometry.GeometryRect
import relocation.FocusBoundsHook
import relocation.FocusEvent
import state.CounterState

class FocusRectModifier(
    private val contentType: MutableState<CompanyDisplayMode>,
    private val focusState: CounterState,
) : FocusBoundsHook {
    override fun modifyBounds(localRect: GeometryRect): GeometryRect {
        val shouldPreserve =
            contentType.value == CompanyDisplayMode.EPISODE ||
                focusState.value == 21 ||
                focusState.value == 22

        return if (shouldPreserve) {
            // Example: left 10, top 40, right 90, bottom 120 becomes 10, 0, 90, 0.
            GeometryRect(
                left = localRect.left,
                top = 0f,
                right = localRect.right,
                bottom = 0f,
            )
        } else {
            localRect
        }
    }

    override suspend fun onFocusEvent(focusEvent: FocusEvent) = Unit
}
