package app.player

/** Spaces out one kind of playback event (0 seeks, 1 progress saves) so bursts reach the services once. */
class PlaybackEventThrottle(val kind: Int)
