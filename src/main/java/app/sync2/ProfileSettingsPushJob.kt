/*
 * Pushes one profile's settings blob, passed as null, while holding the repository's sync mutex,
 * and logs the outcome before returning it as a Result.
 */
package app.sync2

import android.util.Log
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.cancellation.CancellationException

private const val TAG = "ProfileSettingsSyncService"

class ProfileSettingsPushJob(
    private val owner: ProfileRepository,
    private val profileId: Int,
) {
    /**
     * Any exception other than cancellation is logged and returned as a failed Result, never thrown.
     */
    suspend fun run(): Result<Unit> =
        owner.syncMutex.withLock {
            try {
                owner.pushSettingsBlob(profileId, blob = null)
                Log.d(TAG, "Pushed profile settings blob for profile $profileId")
                Result.success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "Failed to push profile settings blob", e)
                Result.failure(e)
            }
        }
}
