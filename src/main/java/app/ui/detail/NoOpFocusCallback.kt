/*
 * Bring-into-view responder that reports Rect.Zero to its parent and completes bringChildIntoView
 * immediately with Unit, doing no work.
 */
package app.ui.detail

import androidx.lifecycle.o0_2
import geometry.Rect
import relocation.BoundsProvider
import relocation.BringIntoViewResponder

class NoOpFocusCallback : BringIntoViewResponder {
    override fun calculateRectForParent(localRect: Rect): Rect {
        return Rect.Zero
    }

    override fun bringChildIntoView(bounds: BoundsProvider, continuation: o0_2): Any? {
        return Unit
    }
}
