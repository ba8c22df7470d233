package app.settings

/**
 * The horizontal padding of a colour option's row (CardItemContent), in dp. The
 * value is in no file; this is a guess, the app's spacing step lg.
 */
object CardMetrics {
    @JvmField val horizontalPadding = app.theme.AppSpacing.lg.value
}
