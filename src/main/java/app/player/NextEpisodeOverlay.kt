package app.player

/**
 * The next-episode card over the end of an episode (PlayerUiState.nextEpisodeOverlay): counting
 * down to [episode] (secondsLeft is null while no countdown runs), or its stream being picked.
 */
sealed interface NextEpisodeOverlay {
    val episode: Episode2

    /** The same card about [episode], where the next episode was read again. */
    fun withEpisode(episode: Episode2): NextEpisodeOverlay
}

data class NextEpisodeCountdown(override val episode: Episode2, val secondsLeft: Int? = null) : NextEpisodeOverlay {
    override fun withEpisode(episode: Episode2): NextEpisodeOverlay = copy(episode = episode)
}

data class NextEpisodeStarting(override val episode: Episode2) : NextEpisodeOverlay {
    override fun withEpisode(episode: Episode2): NextEpisodeOverlay = copy(episode = episode)
}
