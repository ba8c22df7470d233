package app.theme

import androidx.compose.ui.graphics.Brush

/** The accent's gradient as a brush; a one-colour gradient paints a flat fill. */
fun accentGradient(accent: AppAccent): Brush =
    Brush.linearGradient(if (accent.gradient.size > 1) accent.gradient else listOf(accent.color, accent.color))
