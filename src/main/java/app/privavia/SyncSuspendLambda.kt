package app.privavia

import app.util2.AppHelpers2
import io.sentry.internal.debugmeta.PrivaViaPlaybackDerivedState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.withLock

class PrivaViaSyncNow(
    private val repository: PrivaViaSyncRepository,
    private val account: Account,
) {
    // Runs one playback sync for the account while holding the repository lock.
    suspend operator fun invoke() {
        val self = repository
        // The whole sync runs under the repository mutex, so two syncs for the repository never
        // overlap.
        self.mutex.withLock {
            self.checkAccount(account, true)
            val now = self.clock()
            try {
                // Fetches the user only when no user id is known yet.
                if (self.auth.state.value.user?.id == null) {
                    self.api.fetchUser(account)
                }
                // A null snapshot ends the sync early, before the state is marked as syncing.
                val snapshot = self.refreshPlayback() ?: return
                self.playbackState.value = self.playbackState.value.copy(
                    isSyncing = true,
                    error = null,
                    attemptedAtEpochMs = now,
                )
                val resolved = PrivaViaPlaybackDerivedState(self.remote(account), self.clock).resolve(snapshot)
                self.applyPlayback(account, resolved)
                self.playbackState.value = self.playbackState.value.copy(attemptedAtEpochMs = now)
            } catch (e: CancellationException) {
                if (self.isCurrentProfile(account)) {
                    self.playbackState.value = self.playbackState.value.copy(isSyncing = false)
                }
                throw e
            } catch (e: Exception) {
                // If the profile has switched, the state is left alone so this account's error is
                // not shown on another profile.
                if (self.isCurrentProfile(account)) {
                    val state = self.playbackState.value
                    self.playbackState.value = state.copy(
                        account = account,
                        isSyncing = false,
                        error = AppHelpers2.classifyError(e),
                        errorCode = (e as? HttpException)?.privaViaEndpoint,
                        attemptedAtEpochMs = now,
                    )
                }
            }
        }
    }
}
