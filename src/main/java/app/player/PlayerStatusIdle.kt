package app.player

/**
 * The "still watching?" prompt over the next episode, with the seconds left on its countdown
 * (null before the countdown starts).
 */
internal data class PlayerStatusIdle(
    val nextEpisode: PlayerEpisode,
    val countdownSeconds: Int? = null,
) : NextEpisodeState {
    override val episode: PlayerEpisode get() = nextEpisode
}
