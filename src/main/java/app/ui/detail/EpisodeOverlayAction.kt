package app.ui.detail

/**
 * Holds the label, enabled state and click callback for one episode overlay action.
 */
data class EpisodeOverlayAction(
    val label: String,
    val enabled: Boolean,
    val onClick: () -> Unit
)
