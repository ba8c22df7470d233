/*
 * Focus hook that ignores focus events and, when enabled, replaces the local rectangle with an
 * empty one; otherwise the rectangle passes through unchanged.
 */
package app.ui.detail

import androidx.lifecycle.o0_2
import c2.GeometryRect
import i0.FocusBoundsHook
import i0.FocusEvent

class LocalRectClipper(
    private val enabled: Boolean,
) : FocusBoundsHook {

    override fun onFocusEvent(event: FocusEvent, continuation: o0_2): Any = Unit

    override fun adjustLocalRect(localRect: GeometryRect): GeometryRect =
        if (enabled) GeometryRect.EMPTY else localRect
}
