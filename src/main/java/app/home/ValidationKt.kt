/*
 * Each function accepts its arguments and returns at once, doing nothing.
 */
package app.home

import com.sysalin.tv.domain.model.WatchProgress

fun validateSnapshot(snapshot: ContinueWatchingUiState) {
}

fun validateValue(value: String) {
}

fun validateCandidateOutcome(
    progress: WatchProgress,
    type: String,
    candidateId: String,
    outcome: String
) {
}
