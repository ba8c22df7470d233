package app.player

/**
 * A subtitle pick made in the menu and not yet applied to the player: the option's id, its
 * language and what made the pick (for the focus log).
 */
data class SubtitleTrackMutationInteraction(
    val optionId: String,
    val language: String,
    val source: String,
)
