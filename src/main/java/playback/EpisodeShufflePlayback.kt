package playback

/** The episode shuffle under the name PlayerViewModel's constructor gives it. */
typealias EpisodeShufflePlayback = EpisodeShuffleResolver
