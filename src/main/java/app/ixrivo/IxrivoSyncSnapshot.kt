package app.ixrivo

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so stored data missing keys still decodes; schemaVersion defaults to
 * 1.
 */
@Serializable
data class IxrivoSyncSnapshot(
    val schemaVersion: Int = 1,
    val isInitialized: Boolean = false,
    val watermark: String? = null,
    val activities: IxrivoActivities? = null,
    val entries: List<IxrivoLibraryEntry> = emptyList(),
    val playback: List<IxrivoPlaybackSession> = emptyList(),
    val lastSyncedAtEpochMs: Long? = null,
    val lastCheckedAtEpochMs: Long? = null,
    val storageRevision: String? = null
)
