package components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui2.CardStyleDefaults

/**
 * The focus look every poster card shares, whatever its size: the default poster
 * card style (app.ui2.CardStyleDefaults.defaultStyle, every field its default: the poster card
 * token's focus border and the 1.02 scale), its border in dp.
 */
object DefaultPosterCardStyle {
    val focusedBorderWidth: Dp = CardStyleDefaults.getDefaultStyle().focusedBorderWidth.dp
    val focusedScale: Float = CardStyleDefaults.getDefaultStyle().focusedScale
}
