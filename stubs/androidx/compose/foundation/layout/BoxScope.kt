// Stand-in for androidx.compose.foundation.layout.BoxScope: child modifiers of a Box.
package androidx.compose.foundation.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier

interface BoxScope {
    fun Modifier.align(alignment: Alignment): Modifier = then(NamedModifier("align", listOf(alignment)))
    fun Modifier.matchParentSize(): Modifier = then(NamedModifier("matchParentSize"))
}
