package app.settings

/**
 * The horizontal padding of a colour option's row (CardItemContent), in dp. The first commit's
 * value is in no file; this is a guess.
 */
object CardMetrics {
    const val horizontalPadding = 16f
}
