package theme

import app.theme.AppSpacing

/**
 * Spacing of a tracking source's card (TrackingSourceCard), in dp: the padding around its content
 * and before its status dot, the gap before the source's logo and the logo's size, and the gap
 * above the subtitle. The values are in no file; these are guesses, taken from the
 * app's spacing steps (app.theme.AppSpacing).
 */
object SpacingDefaults {
    @JvmField
    val spacing = SourceCardSpacing(
        contentPadding = AppSpacing.md.value, iconGap = AppSpacing.sm.value, iconSize = 18f, subtitleGap = AppSpacing.xs.value,
    )

    /**
     * Spacing of the network test's results card (app.settings.NetworkTestLambda), in dp: the padding around it, the gap
     * between its lines and between its two metrics; guesses as above.
     */
    @JvmField
    val tokens = ResultsCardSpacing(contentPadding = AppSpacing.lg.value, columnSpacing = AppSpacing.md.value, rowSpacing = AppSpacing.lg.value)
}

class ResultsCardSpacing(
    @JvmField val contentPadding: Float,
    @JvmField val columnSpacing: Float,
    @JvmField val rowSpacing: Float,
)

class SourceCardSpacing(
    @JvmField val contentPadding: Float,
    @JvmField val iconGap: Float,
    @JvmField val iconSize: Float,
    @JvmField val subtitleGap: Float,
)
