package app.player

/** Counts the errors of the current source, for the retry and fallback rules. */
class PlaybackErrorTracker
