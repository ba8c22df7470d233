package theme

import app.theme.AppSpacing

/**
 * Dimensions of a colour option's row (app.settings.CardItemContent), in dp: the gap between its
 * text and its swatch (also the row's vertical padding) and the swatch's border. The
 * values are in no file; these are guesses, taken from the app's spacing steps (app.theme.AppSpacing).
 */
object DimensionTokens {
    @JvmField
    val standard = SwatchRowDimensions(itemSpacing = AppSpacing.md.value, borderWidth = AppSpacing.xxs.value)
}

class SwatchRowDimensions(
    @JvmField val itemSpacing: Float,
    @JvmField val borderWidth: Float,
)
