package app.ixrivo

/**
 * The Ixrivo sync of the active profile (CacheRepository.syncState): its snapshot, whether a sync
 * runs, whether one has finished, and the last sync's error (null after a sync that went through).
 */
data class IxrivoSyncState(
    val snapshot: IxrivoSyncSnapshot = IxrivoSyncSnapshot(),
    val isLoading: Boolean = false,
    val hasLoaded: Boolean = false,
    val errorMessage: String? = null,
)
