package app.ixrivo

import app.profile.ProfileManager

/**
 * The Ixrivo sync repository: the cached sync index of the active profile's Ixrivo library, kept
 * in [store]. Its handle and [clearCache] are built (the integrations and Ixrivo account view
 * models hold it); its sync members come with the Ixrivo sync files that call them
 * (IxrivoSyncWorker, RefreshStateLambda, SyncNeededCheck, ...), which are still out.
 */
class CacheRepository(
    val authRepository: IxrivoAuthRepository,
    val profileManager: ProfileManager,
    val store: IxrivoStore,
) {
    /** Drops the active profile's stored sync snapshot and playback value (on disconnect). */
    suspend fun clearCache() = store.clearSync(profileManager.activeProfileId.value)
}
