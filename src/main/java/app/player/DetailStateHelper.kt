package app.player

import kotlinx.coroutines.flow.update

/** Gathers the player's skip intervals from what found them. */
object DetailStateHelper {
    /**
     * The skip intervals of the video playing: the segments its chapters mark (rebuildSegments),
     * in time order; the skip button and auto-skip read them (updateSkipIntervalState).
     */
    @JvmStatic
    fun updateSourceFilters(viewModel: PlayerViewModel) {
        val intervals = viewModel.segments.sortedBy { it.startTime }
        viewModel.skipIntervals = intervals
        viewModel._uiState.update { it.copy(skipIntervals = intervals) }
    }
}
