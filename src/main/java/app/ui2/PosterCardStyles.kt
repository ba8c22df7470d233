package app.ui2

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A [PosterCardStyle] from the dp sizes Kotlin screens work in (the class keeps them as plain floats). */
fun PosterCardStyle(width: Dp, height: Dp, cornerRadius: Dp, focusedBorderWidth: Dp, focusedScale: Float): PosterCardStyle =
    PosterCardStyle(width.value, height.value, cornerRadius.value, focusedBorderWidth.value, focusedScale)

/** The style with another card size in dp; its corner, focus border and scale stay. */
fun PosterCardStyle.copy(width: Dp = this.width.dp, height: Dp = this.height.dp): PosterCardStyle =
    PosterCardStyle(width.value, height.value, cornerRadius, focusedBorderWidth, focusedScale)
