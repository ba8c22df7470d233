package app.tracking

import kotlinx.coroutines.flow.Flow

/** A tracking provider whose watch progress can be refreshed. */
interface ProgressRefreshProvider {
    fun providerId(): SyncProvider

    fun enabledFlow(): Flow<Boolean>

    /** Whether its progress comes from outside this device (then the device's copies are dropped on a switch to it). */
    fun isExternal(): Boolean

    /** The [com.sysalin.tv.domain.model.WatchProgress.source] of the entries it gives. */
    val source: String?

    /** Refreshes progress; the result holds the failure, or null when the refresh went through. */
    suspend fun refreshProgress(request: AddonRefreshRequest): Result<Throwable?>
}
