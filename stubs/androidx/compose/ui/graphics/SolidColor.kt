// Stand-in for androidx.compose.ui.graphics.SolidColor: a one-colour brush.
package androidx.compose.ui.graphics

class SolidColor(val value: Color) : Brush(listOf(value))
