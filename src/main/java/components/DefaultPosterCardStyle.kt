package components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.DimensionTokenDefaults

/**
 * The focus look every poster card shares, whatever its size: the poster card token's focus border
 * and the 1.02 scale that app.ui2.PosterCardStyle also takes as its defaults.
 */
object DefaultPosterCardStyle {
    val focusedBorderWidth: Dp = DimensionTokenDefaults.tokens.posterCard.focusBorderWidth.dp
    val focusedScale: Float = 1.02f
}
