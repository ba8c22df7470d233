// Stand-in for androidx.compose.foundation.layout.ColumnScope: child modifiers of a Column.
package androidx.compose.foundation.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier

interface ColumnScope {
    fun Modifier.weight(weight: Float, fill: Boolean = true): Modifier = then(NamedModifier("weight", listOf(weight, fill)))
    fun Modifier.align(alignment: Alignment.Horizontal): Modifier = then(NamedModifier("align", listOf(alignment)))
}
