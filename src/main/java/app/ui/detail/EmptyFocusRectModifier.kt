/*
 * Focus bounds hook that replaces every rectangle with GeometryRect.Zero and ignores focus events.
 */
package app.ui.detail

import geometry.GeometryRect
import relocation.FocusBoundsHook
import relocation.FocusEvent

class EmptyFocusRectModifier : FocusBoundsHook {
    override fun modifyBounds(localRect: GeometryRect) = GeometryRect.Zero

    override suspend fun onFocusEvent(focusEvent: FocusEvent) = Unit
}
