/*
 * Suspend extensions on DetailViewModel. One loads a detail entry with ratings and publishes it as
 * pending state before scheduling more loading. The other runs a countdown that ends in
 * onCountdownFinished.
 */
package app.player

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun DetailViewModel.loadDetailState(index: Int) {
            try {
                val latest = fetchDetail(index)
                val latestRatings = ratings
                // Both the fetched detail and the cached ratings must be present. Otherwise the
                // pending state is cleared.
                if (latest != null && latestRatings != null) {
                    val resolved = buildResolvedItem(index, latest, latestRatings)
                    mutableUiState.update { current ->
                        val extrasReady = !trailersEnabled || detailJobs[index]?.isCompleted == true
                        current.copy(
                            pendingState = resolved,
                            caseIndex = index,
                            isResolving = false,
                            isLoading = !extrasReady
                        )
                    }
                    scheduleDetailLoad(index, latest, latestRatings)
                } else {
                    // Detail or ratings missing - clear pending state
                    mutableUiState.update { it.copy(pendingState = null, isResolving = false) }
                }
            } finally {
                // Runs whether the load succeeds, throws or is cancelled.
                detailLoadJob = null
            }
        }

/** Publishes a five second countdown, one step per second, then calls [DetailViewModel.onCountdownFinished]. */
internal suspend fun DetailViewModel.runCountdown() {
    // Publishes 5, 4, 3, 2 and 1 a second apart. Zero is never published; onCountdownFinished runs
    // after the last delay.
    var remaining = 5
    while (remaining > 0) {
        mutableUiState.update { it.copy(countdownSeconds = remaining) }
        delay(1000L)
        remaining--
    }
    onCountdownFinished()
}
