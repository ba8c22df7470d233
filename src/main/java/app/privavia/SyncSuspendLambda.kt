/*
 * Performs one playback sync: loads the user if missing, snapshots playback, syncs it via the
 * account's remote, applies the result and records the outcome in the repository's playback state.
 */
package app.privavia

import app.util2.classifyError
import io.sentry.internal.debugmeta.c_2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.withLock

class PrivaViaSyncNow(
    private val repository: PrivaViaSyncRepository,
    private val account: Account,
) {
    // Runs one playback sync for the account while holding the repository lock.
    suspend operator fun invoke() {
        val self = repository
        self.mutex.withLock {
            self.checkAccount(account, true)
            // Read once so all state writes in this run share one attempt time.
            val now = self.clock()
            try {
                if (self.auth.stateFlow.value.user?.id == null) {
                    self.api.fetchUser(account.scope)
                }
                // A null snapshot ends the run with state untouched; the mutex is still released.
                val snapshot = self.refreshPlayback() ?: return
                self.playbackState.value = self.playbackState.value.copy(
                    isLoading = true,
                    error = null,
                    attemptedAtEpochMs = now,
                )
                val resolved = c_2(self.remote(account), self.clock).sync(snapshot)
                self.applyPlayback(account, resolved)
                self.playbackState.value = self.playbackState.value.copy(attemptedAtEpochMs = now)
            } catch (e: CancellationException) {
                if (self.isCurrentScope(account.scope)) {
                    self.playbackState.value = self.playbackState.value.copy(isLoading = false)
                }
                // Rethrown so cancellation propagates; it is caught ahead of Exception, which
                // would otherwise swallow it.
                throw e
            } catch (e: Exception) {
                // Failures are recorded, not rethrown, and only while the scope is current so a
                // stale account cannot overwrite newer state.
                if (self.isCurrentScope(account.scope)) {
                    val state = self.playbackState.value
                    self.playbackState.value = state.copy(
                        scope = account.scope,
                        isLoading = false,
                        error = classifyError(e),
                        retryAtEpochMs = (e as? HttpException)?.privaViaEndpoint,
                        attemptedAtEpochMs = now,
                    )
                }
            }
        }
    }
}
