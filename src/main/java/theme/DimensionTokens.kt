package theme

/**
 * Dimensions of a colour option's row (app.settings.CardItemContent), in dp: the gap between its
 * text and its swatch (also the row's vertical padding) and the swatch's border. The first commit's
 * values are in no file; these are guesses.
 */
object DimensionTokens {
    @JvmField
    val standard = SwatchRowDimensions(itemSpacing = 12f, borderWidth = 2f)
}

class SwatchRowDimensions(
    @JvmField val itemSpacing: Float,
    @JvmField val borderWidth: Float,
)
