package app.ui.detail

/**
 * Holds the label, enabled state and click callback for one episode overlay action.
 */
data class EpisodeOverlayAction(
    val label: String,
    val enabled: Boolean,
    val onClick: () -> Unit
)

/** The overlay action under the name the episode options (showEpisodeOptions) build it by. */
typealias EpisodeOptionAction = EpisodeOverlayAction
