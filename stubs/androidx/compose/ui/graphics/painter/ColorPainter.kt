// Stand-in for androidx.compose.ui.graphics.painter.ColorPainter: a solid colour.
package androidx.compose.ui.graphics.painter

import androidx.compose.ui.graphics.Color

data class ColorPainter(val color: Color) : Painter()
