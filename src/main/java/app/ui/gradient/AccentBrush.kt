package app.ui.gradient

import androidx.compose.ui.graphics.Brush
import app.theme.AppAccent
import app.theme.accentGradient

/** The accent gradient as a brush. */
fun accentBrush(gradients: AppAccent): Brush = accentGradient(gradients)
