/*
 * Holds one account's synced data as a serializable value. accountId is the only property without
 * a default, so input may omit any other property, which then takes the empty list, empty set,
 * null or false shown.
 */
package app.privavia

import kotlinx.serialization.Serializable

@Serializable
data class PrivaViaSyncSnapshot(
    val accountId: Long,
    val watched: List<PrivaViaWatchedItem> = emptyList(),
    val playback: List<PrivaViaPlayback> = emptyList(),
    val dropped: List<PrivaViaDroppedRecord> = emptyList(),
    val activities: PrivaViaActivities? = null,
    val watermark: String? = null,
    val checkedAtEpochMs: Long? = null,
    val isInitialized: Boolean = false,
    val invalidatedBuckets: Set<PrivaViaSyncBucket> = emptySet(),
    val library: PrivaViaLibrarySnapshot? = null,
    val storageRevision: String? = null
)
