package app.ui2

import androidx.compose.ui.unit.Dp

/** A [PosterCardStyle] from the dp sizes Kotlin screens work in (the class keeps them as plain floats). */
fun PosterCardStyle(width: Dp, height: Dp, cornerRadius: Dp, focusedBorderWidth: Dp, focusedScale: Float): PosterCardStyle =
    PosterCardStyle(width.value, height.value, cornerRadius.value, focusedBorderWidth.value, focusedScale)
