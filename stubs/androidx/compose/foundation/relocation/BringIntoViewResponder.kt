// Stand-in for androidx.compose.foundation.relocation.BringIntoViewResponder: what a parent does when a child asks to be
// brought into view (the app's implementations decide; nothing here is laid out).
package androidx.compose.foundation.relocation

import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier
import androidx.compose.ui.geometry.Rect

interface BringIntoViewResponder {
    fun calculateRectForParent(localRect: Rect): Rect

    suspend fun bringChildIntoView(localRect: () -> Rect?)
}

fun Modifier.bringIntoViewResponder(responder: BringIntoViewResponder): Modifier =
    then(NamedModifier("bringIntoViewResponder", listOf(responder)))
