package theme

import app.theme.AppSpacing

/**
 * The padding of a subtitle option's card (app.player.SubtitleCardContent) from its sides, in dp. The
 * value is in no file; this is a guess, the app's large spacing step (app.theme.AppSpacing.lg).
 */
object Spacing {
    val contentPadding: Float = AppSpacing.lg.value
}
