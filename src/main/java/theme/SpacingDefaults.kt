package theme

/**
 * Spacing of a tracking source's card (TrackingSourceCard), in dp: the padding around its content
 * and before its status dot, the gap before the source's logo and the logo's size, and the gap
 * above the subtitle. The first commit's values are in no file; these are guesses.
 */
object SpacingDefaults {
    @JvmField
    val spacing = SourceCardSpacing(contentPadding = 12f, iconGap = 8f, iconSize = 18f, subtitleGap = 4f)
}

class SourceCardSpacing(
    @JvmField val contentPadding: Float,
    @JvmField val iconGap: Float,
    @JvmField val iconSize: Float,
    @JvmField val subtitleGap: Float,
)
