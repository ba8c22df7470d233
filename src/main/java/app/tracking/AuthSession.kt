package app.tracking

import kotlinx.coroutines.flow.Flow

/** A tracking provider whose watch progress can be refreshed. */
interface AuthSession {
    fun providerId(): SyncProvider

    fun enabledFlow(): Flow<Boolean>

    /** Refreshes progress; the result holds the failure, or null when the refresh went through. */
    suspend fun refreshProgress(request: AddonRefreshRequest): Result<Throwable?>
}
