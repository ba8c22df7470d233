package app.tracking

interface TrackingWriter {
    val providerId: SyncProvider

    /**
     * Each call applies one batch to a single list and reports one AuthResult.
     */
    suspend fun addItems(listId: Int, items: Collection<TrackingMediaWriteItem>): AuthResult
    suspend fun removeItems(listId: Int, items: Collection<TrackingMediaWriteItem>): AuthResult
}
