package app.tracking

interface TrackingWriter {
    val providerId: SyncProvider

    /**
     * Each call applies one batch for one profile and reports one SyncResult.
     */
    suspend fun addItems(profileId: Int, items: Collection<TrackingMediaReference>): SyncResult
    suspend fun removeItems(profileId: Int, items: Collection<TrackingHistoryItem>): SyncResult
}
