package playback

/** The next-episode snapshot under the name EpisodeShuffleResolver gives it. */
typealias AnimeSkipSettingsHolder = ExternalNextEpisodeSnapshot
