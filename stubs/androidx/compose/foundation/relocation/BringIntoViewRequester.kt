// Stand-in for androidx.compose.foundation.relocation.BringIntoViewRequester: everything is in view (nothing scrolls
// out of a screen that is not laid out), so bringIntoView returns at once.
package androidx.compose.foundation.relocation

import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier
import androidx.compose.ui.geometry.Rect

class BringIntoViewRequester : i0.c_2() {
    override suspend fun bringIntoView(rect: Rect?) {}
}

fun Modifier.bringIntoViewRequester(bringIntoViewRequester: BringIntoViewRequester): Modifier =
    then(NamedModifier("bringIntoViewRequester", listOf(bringIntoViewRequester)))
