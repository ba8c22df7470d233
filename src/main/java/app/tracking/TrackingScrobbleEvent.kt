package app.tracking

/**
 * Pairs media with playback progress; no range check is made here.
 */
data class TrackingScrobbleEvent(
    val media: TrackingMediaReference,
    val progressPercent: Double,
) {
    /** The same event about [media] (a scrobbler's enriched copy of the player's media). */
    fun withMedia(media: TrackingMediaReference) = copy(media = media)
}
