package app.ixrivo

import app.profile.ProfileManager

/**
 * The Ixrivo sync repository: the cached sync index of the active profile's Ixrivo library. Only
 * its handle is built yet (the integrations view model holds it); its sync members come with the
 * Ixrivo sync files that call them (IxrivoSyncWorker, RefreshStateLambda, SyncNeededCheck, ...),
 * which are still out.
 */
class CacheRepository(
    val authRepository: IxrivoAuthRepository,
    val profileManager: ProfileManager,
)
