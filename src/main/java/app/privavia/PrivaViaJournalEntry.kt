package app.privavia

/**
 * One change of the account's watched records as /sync/journal lists it (read by
 * [SyncSerializers.journalPage]): the record's type, title, season and episode, when it was watched
 * and when the change was journaled; [deleted] when the change took the record out.
 */
data class PrivaViaJournalEntry(
    val type: MediaType2,
    val media: PrivaViaMedia,
    val watchedAt: String?,
    val journaledAt: String,
    val season: Int? = null,
    val episode: Int? = null,
    val episodeTmdbId: Long? = null,
    val episodeTvdbId: Long? = null,
    val deleted: Boolean = false,
)
