/*
 * Implements BringIntoViewResponder as a no-op: it reports a zero rectangle to its parent and
 * returns at once from every bring-into-view request.
 */
package app.ui.detail

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewResponder
import androidx.compose.ui.geometry.Rect

@OptIn(ExperimentalFoundationApi::class)
class EmptyBringIntoViewResponder : BringIntoViewResponder {

    override fun calculateRectForParent(localRect: Rect): Rect = Rect.Zero

    override suspend fun bringChildIntoView(localRect: () -> Rect?): Unit = Unit
}
