/*
 * Returns a suspend block to launch as a coroutine. After an optional wait, it checks that the
 * current full account still resolves to userKey and that activitySyncJob is not active. It then
 * runs runActivitySync and records lastSyncState only when that succeeds.
 */
package app.sync2

import android.os.SystemClock
import android.util.Log
import com.sysalin.tv.domain.model.AuthState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

// Runs one activity sync for the signed-in account, skipped when the account changed or a sync is already running.
internal fun StartupSyncService.activitySyncTask(
    delayMs: Long,
    userKey: String,
    reason: String,
): suspend CoroutineScope.() -> Unit = activitySync@{
    // A zero or negative delay runs the checks at once; the account is read after the wait, so it
    // reflects the state at run time.
    if (delayMs > 0L) {
        delay(delayMs)
    }
    val account = authRepository.authState.value as? AuthState.FullAccount
        ?: return@activitySync
    // If the account was switched during the delay, the resolved id differs from userKey and no
    // sync runs.
    if (resolveUserId(account.userId) != userKey) return@activitySync
    val track = activitySyncJob
    if (track != null && track.isActive) return@activitySync
    val profileId = profileManager.activeProfileId.value
    Log.d("StartupSyncService", "Activity sync started profile=$profileId reason=$reason")
    // coroutineScope waits for any children started by runActivitySync before succeeded is read.
    val succeeded = coroutineScope {
        runActivitySync()
    }
    // A failed run leaves the previous lastSyncState untouched; elapsedRealtime is monotonic, so
    // wall-clock changes do not shift it.
    if (succeeded) {
        lastSyncState = StartupSyncState(
            userId = userKey,
            completedAtElapsedMs = SystemClock.elapsedRealtime(),
        )
    }
    Log.d("StartupSyncService", "Activity sync completed profile=$profileId reason=$reason succeeded=$succeeded")
}
