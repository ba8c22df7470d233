package app.player

/** The next-episode card shown near the end of an episode. */
class NextEpisodeCard
