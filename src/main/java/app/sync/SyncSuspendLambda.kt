/*
 * Runs one suspend body chosen by caseId, and each body casts captured to its own target. The
 * bodies are a watchlist request, a retried PIN-state refresh, an addon pull from remote, a
 * QR-login polling loop, or a delayed callback on a MutableState. Only the watchlist and polling
 * bodies read input.
 */
package app.sync

import android.util.Log
import androidx.compose.runtime.MutableState
import app.sync2.StartupSyncService
import app.sync4.AccountViewModel
import app.ui.profile.ProfileViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Holds several coroutine bodies; caseId selects which one runs.
class SyncSuspendLambda(
    private val caseId: Int,
    private val captured: Any?,
    private val intArg: Int,
    private val callback: ((Int) -> Unit)? = null,
) {
    /**
     * Any caseId without its own branch takes the delayed-callback branch, so captured must then
     * be a MutableState<Int?>.
     */
    suspend fun invoke(input: Any?): Any? = when (caseId) {
        0 -> (captured as LibraryRepository).traktApi.getUserWatchlist(input as String, "me", "movies", "rank", null, intArg, 0)
        1 -> run {
            var attempt = 0
            var result = (captured as ProfileViewModel).syncService.fetchPinStates()
            // At most four fetches are made, with waits of 2 s, 4 s, then 6 s before the
            // refetches. After the fourth failure the pin repository is left untouched.
            while (result.isFailure) {
                Log.e("ProfileSelectionVM", "Failed to refresh profile PIN states (attempt=$attempt)", result.exceptionOrNull())
                delay(2000L * (++attempt))
                if (attempt >= 4) return@run Unit
                result = captured.syncService.fetchPinStates()
            }
            @Suppress("UNCHECKED_CAST")
            val states = result.getOrNull() ?: emptyMap()
            val vm = captured
            vm.pinRepository.setAllPinStates(states)
            Unit
        }
        // Case 2 stands in left-out SyncSuspendLambdaPending.kt.
        2 -> TODO("SyncSuspendLambda case $caseId: see SyncSuspendLambdaPending.kt")
        4 -> run {
            val vm = captured as AccountViewModel
            while ((input as CoroutineScope).isActive) {
                // Re-read on each pass. Values below 2, such as 1, become 2, which gives a 2000 ms
                // wait.
                val intervalSeconds = vm.uiState.value.qrLoginPollIntervalSeconds.coerceAtLeast(2)
                val code = vm.qrCode ?: "-"
                val nextAttempt = vm.pollAttempts + 1
                Log.d("AccountViewModel", "QR_LOGIN[$code] polling delay intervalSeconds=$intervalSeconds nextAttempt=$nextAttempt")
                delay(intervalSeconds * 1000L)
                vm.pollQrLogin()
            }
            Unit
        }
        3 -> run {
            val svc = captured as StartupSyncService
            // The flag is cleared in finally, so it returns to false on success or failure.
            svc.addonRepository.syncing = true
            try {
                // getOrThrow makes a failed result throw, so the catch logs it and the cached
                // addons stay as they were.
                val remoteAddons = svc.remoteClient.fetchOnIo().getOrThrow()
                svc.addonRepository.cacheAddons(remoteAddons, replaceAll = true)
                Log.d("StartupSyncService", "Pulled ${remoteAddons.size} addons from remote for profile $intArg")
            } catch (e: Exception) {
                Log.e("StartupSyncService", "Failed to pull addons from remote, keeping local cache", e)
            } finally {
                svc.addonRepository.syncing = false
            }
        }
        else -> {
            // Fires the callback only if the pending value is unchanged after a short delay.
            val state = captured as MutableState<Int?>
            // A null pending value returns at once without waiting.
            val current = state.value ?: return Unit
            delay(150L)
            // Example: if 5 is still present after 150 ms, callback(5) fires. If it changed to 6
            // meanwhile, nothing fires.
            if (state.value == current) {
                callback!!.invoke(current)
                // The value is cleared only if unchanged, so a value set during the callback
                // survives.
                if (state.value == current) state.value = null
            }
            Unit
        }
    }
}
