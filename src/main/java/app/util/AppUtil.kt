@file:JvmName("AppUtilKt")

package app.util

import androidx.compose.ui.graphics.Brush
import app.theme.ThemeColorPalette
import episodemap.colorsToBrush

/** The palette's accent as a brush (its accent gradient; one colour paints solid), as accent bars draw it. */
fun ThemeColorPalette.toPaletteBrush(): Brush = accentGradient.colorsToBrush()
