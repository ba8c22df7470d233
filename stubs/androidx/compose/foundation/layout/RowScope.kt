// Stand-in for androidx.compose.foundation.layout.RowScope: child modifiers of a Row.
package androidx.compose.foundation.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier

interface RowScope {
    fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier = then(NamedModifier("weight", listOf(weight, fill)))
    fun Modifier.align(alignment: Alignment.Vertical): Modifier = then(NamedModifier("align", listOf(alignment)))
}
