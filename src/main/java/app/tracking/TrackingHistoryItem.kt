package app.tracking

data class TrackingHistoryItem(
    val media: TrackingMediaReference,
    val watchedAtEpochMs: Long?
) {
    /**
     * True for any non-movie item without an episode; movies never count as unresolved.
     */
    val isUnresolved: Boolean
        get() = media.episode == null && media.kind != MediaType.MOVIE
}
