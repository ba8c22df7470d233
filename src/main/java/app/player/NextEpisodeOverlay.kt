package app.player

/**
 * The next-episode card over the end of an episode (PlayerUiState.nextEpisodeOverlay): counting
 * down to [episode] (secondsLeft is null while no countdown runs), or its stream being picked.
 */
sealed interface NextEpisodeOverlay {
    val episode: PlayerEpisode

    /** The same card about [episode], where the next episode was read again. */
    fun withEpisode(episode: PlayerEpisode): NextEpisodeOverlay
}

data class NextEpisodeCountdown(override val episode: PlayerEpisode, val secondsLeft: Int? = null) : NextEpisodeOverlay {
    override fun withEpisode(episode: PlayerEpisode): NextEpisodeOverlay = copy(episode = episode)
}

data class NextEpisodeStarting(override val episode: PlayerEpisode) : NextEpisodeOverlay {
    override fun withEpisode(episode: PlayerEpisode): NextEpisodeOverlay = copy(episode = episode)
}
