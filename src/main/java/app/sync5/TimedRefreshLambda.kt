package app.sync5

import app.sync.AddonPlaybackCoroutine
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

// Variant 0 runs the playback coroutine with a five-second timeout; any other
// variant runs variant 0 in a non-cancellable context.
internal class TimedRefreshLambda(
    private val variant: Int,
    private val repository: CatalogRepository,
    private val account: ServerConnection,
    private val request: ServerSession,
) {
    suspend operator fun invoke() {
        when (variant) {
            // A timeout after 5000 ms gives null, which is discarded. The refresh just stops.
            0 -> withTimeoutOrNull(5_000) {
                AddonPlaybackCoroutine(repository, account, request).invoke()
            }
            else -> withContext(NonCancellable) {
                TimedRefreshLambda(0, repository, account, request).invoke()
            }
        }
    }
}
