package app.privavia

import java.io.IOException

// The names io.sentry.internal.debugmeta.c_2's incremental sync (kind 17) gives the PrivaVia sync's
// types and fields: the pulls (SyncRepository), the stored snapshot and its parts.

typealias SyncRemote = DebugMetaSource
internal typealias SyncApiClient = SyncRepository
typealias SyncSnapshot = PrivaViaSyncSnapshot
typealias SyncedItem = PrivaViaWatchedRecord
typealias SyncSection = PrivaViaSyncBucket
typealias JournalPage = PrivaViaPage<PrivaViaJournalEntry>
typealias SyncHttpException = HttpException
typealias SyncParseException = ListParseException
typealias SyncTransportException = IOException

internal object Timestamps {
    fun toEpochMillis(value: String?): Long = parseInstant(value)
}

internal suspend fun SyncRepository.fetchRemoteState(): PrivaViaActivities = fetchLastActivities()

/** [SyncRepository.fetchPaged] with the query's unset values left out. */
@Suppress("UNCHECKED_CAST")
internal suspend fun <T> SyncRepository.get(path: String, query: Map<String, String?>, parse: (String) -> PrivaViaPage<T>): PrivaViaPage<T> =
    fetchPaged(path, query.filterValues { it != null } as Map<String, String>, parse)

val PrivaViaSyncSnapshot.remoteState: PrivaViaActivities? get() = activities
val PrivaViaSyncSnapshot.hasBaseline: Boolean get() = isInitialized
val PrivaViaSyncSnapshot.cursor: String? get() = watermark
val PrivaViaSyncSnapshot.dirtySections: Set<PrivaViaSyncBucket> get() = invalidatedBuckets
val PrivaViaActivities.updatedAt: String get() = serverTime
val <T> PrivaViaPage<T>.resetRequired: Boolean get() = requiresFullSync
val <T> PrivaViaPage<T>.entries: List<T> get() = items

/** The snapshot after a sync: its pulled parts, the remote state it was diffed against, the next cursor and when it ran. */
fun PrivaViaSyncSnapshot.copy(
    watched: List<PrivaViaWatchedRecord>,
    playback: List<PrivaViaPlayback>,
    dropped: List<PrivaViaDroppedRecord>,
    remoteState: PrivaViaActivities?,
    cursor: String?,
    syncedAt: Long?,
    dirtySections: Set<PrivaViaSyncBucket>,
): PrivaViaSyncSnapshot = copy(
    watched = watched,
    playback = playback,
    dropped = dropped,
    activities = remoteState,
    watermark = cursor,
    checkedAtEpochMs = syncedAt,
    invalidatedBuckets = dirtySections,
)

// The journal merge's names: an entry or record is known by its type (id) and its title (status:
// a record's title's ids, an entry's whole title, so the merger keeps what the journal tells of
// it), kept as the title (state); SyncedItem's slots are the record's fields in order.
internal fun ItemState(status: PrivaViaMedia): PrivaViaMedia = status

internal val PrivaViaMedia.status: ContentIds get() = ids
internal val PrivaViaWatchedRecord.id: MediaType2 get() = type
internal val PrivaViaWatchedRecord.state: PrivaViaMedia get() = media
internal val PrivaViaWatchedRecord.localInfo: String? get() = episodeTitle
internal val PrivaViaWatchedRecord.firstTimestamp: Long? get() = episodeTmdbId
internal val PrivaViaWatchedRecord.lastTimestamp: Long? get() = episodeTvdbId
internal fun PrivaViaWatchedRecord.copy(state: PrivaViaMedia): PrivaViaWatchedRecord = copy(media = state)
internal fun PrivaViaWatchedRecord.copy(localInfo: String?, firstTimestamp: Long?, lastTimestamp: Long?): PrivaViaWatchedRecord =
    copy(episodeTitle = localInfo, episodeTmdbId = firstTimestamp, episodeTvdbId = lastTimestamp)
internal val PrivaViaJournalEntry.id: MediaType2 get() = type
internal val PrivaViaJournalEntry.status: PrivaViaMedia get() = media
internal val PrivaViaJournalEntry.title: String? get() = watchedAt
internal val PrivaViaJournalEntry.fallbackTitle: String get() = journaledAt
internal val PrivaViaJournalEntry.primaryInfo: Int? get() = season
internal val PrivaViaJournalEntry.secondaryInfo: Int? get() = episode
internal val PrivaViaJournalEntry.firstTimestamp: Long? get() = episodeTmdbId
internal val PrivaViaJournalEntry.lastTimestamp: Long? get() = episodeTvdbId
