// Stand-in for d0.c1_2, the minified LayoutWeightElement: the weight modifier of a row or column child (kept, not measured).
package d0

import androidx.compose.ui.Modifier

data class c1_2(val weight: Float, val fill: Boolean) : Modifier.Element
