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
