package app.ixrivo

import app.tracking.AddonRefreshRequest

class SyncNeededCheck(
    val owner: CacheRepository,
    val index: Int,
    val generation: Long,
    val intent: AddonRefreshRequest,
) : () -> Boolean {
    /**
     * This returns true only while the projection version and cache generation still equal the
     * captured values and the user is authenticated. It also needs one of three things: the
     * request is not AUTOMATIC, the last sync failed, or there was no recent sync.
     */
    public override fun invoke(): Boolean {
        val state = owner.syncState.value
        return index == owner.projection.version.value &&
            generation == owner.cacheGeneration &&
            owner.authRepository.authState.value.isAuthenticated &&
            (
                intent != AddonRefreshRequest.AUTOMATIC ||
                    state.errorMessage != null ||
                    // a sync within the last 15 minutes is recent enough; a timestamp in the future is not
                    state.snapshot.lastSyncedAtEpochMs?.let { System.currentTimeMillis() - it in 0L until 15 * 60 * 1000L } != true
                )
    }
}
