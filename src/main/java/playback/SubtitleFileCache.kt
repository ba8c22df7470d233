package playback

/** The subtitle files the player downloads for its streams, kept on disk for the session; the graph hands one to the player. */
class SubtitleFileCache
