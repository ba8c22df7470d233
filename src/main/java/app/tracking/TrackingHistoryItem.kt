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

    /** The same item with [media] in place of its own. */
    fun withMedia(media: TrackingMediaReference) = copy(media = media)
}
