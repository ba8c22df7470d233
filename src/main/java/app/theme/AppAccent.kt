package app.theme

import androidx.compose.ui.graphics.Color

/** The theme's accent colour and the colours of its gradient. */
class AppAccent(val color: Color, val gradient: List<Color> = listOf(color))
