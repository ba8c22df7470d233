package metrics

/** Counts of one playback session; the view model keeps them while it plays. */
class PlaybackMetrics
