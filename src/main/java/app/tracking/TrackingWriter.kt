package app.tracking

interface TrackingWriter {
    val providerId: SyncProvider

    /**
     * Each call applies one batch for one profile and reports one SyncResult. As the writers and
     * HistoryMutationLambda use them: [removeItems] takes watched items (with their watch time) into
     * the history, [addItems] takes references out of it.
     */
    suspend fun addItems(profileId: Int, items: Collection<TrackingMediaReference>): SyncResult
    suspend fun removeItems(profileId: Int, items: Collection<TrackingHistoryItem>): SyncResult
}
