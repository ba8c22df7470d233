package app.tracking

/**
 * Pairs media with playback progress; no range check is made here.
 */
data class TrackingScrobbleEvent(
    val media: TrackingMediaReference,
    val progressPercent: Double,
)
