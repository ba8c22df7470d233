/*
 * Writes one boolean into the details view model, with the target chosen by branch: 0 sets trailer
 * visibility, 1 sets the remember-last-source field, 2 sets blurring of unwatched episodes, 3 sets
 * episode ratings, 4 sets next-episode autoplay, and any other value sets the external player
 * flag. Each UI-state branch runs a read, copy and compare-and-set loop, so a concurrent change to
 * a different field of the state is kept rather than overwritten.
 */
package app.ui.detail

// Mirrors one incoming boolean preference into the details screen; the branch picks which one.
class PlaybackFlagUpdater(
    private val branch: Int,
    private val viewModel: MetaDetailsViewModel,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(enabled: Boolean) {
        when (branch) {
            0 -> {
                // Reads the current state, builds the new one from it, and retries from a fresh
                // read if another writer replaced the state in between; e.g. with enabled true and
                // showTrailer false, a copy with showTrailer true is stored and the call returns.
                while (true) {
                    val flow = this.viewModel._uiState
                    val current = flow.value
                    if (current.showTrailer != enabled) {
                        val copy = current.copy(showTrailer = enabled)
                        if (!flow.compareAndSet(current, copy)) continue
                        return
                    } else {
                        // When the flag already matches, the same state is written back, so
                        // nothing changes and the loop ends once that compare succeeds.
                        if (!flow.compareAndSet(current, current)) continue
                        return
                    }
                }
            }
            1 -> {
                // Unlike the other branches, this is a plain field write on the view model, not
                // part of the UI state.
                this.viewModel.rememberLastSource = enabled
            }
            2 -> {
                while (true) {
                    val flow2 = this.viewModel._uiState
                    val current2 = flow2.value
                    if (current2.blurUnwatchedEpisodes != enabled) {
                        val copy2 = current2.copy(blurUnwatchedEpisodes = enabled)
                        if (!flow2.compareAndSet(current2, copy2)) continue
                        return
                    } else {
                        if (!flow2.compareAndSet(current2, current2)) continue
                        return
                    }
                }
            }
            3 -> {
                while (true) {
                    val flow3 = this.viewModel._uiState
                    val current3 = flow3.value
                    if (current3.showEpisodeRatings != enabled) {
                        val copy3 = current3.copy(showEpisodeRatings = enabled)
                        if (!flow3.compareAndSet(current3, copy3)) continue
                        return
                    } else {
                        if (!flow3.compareAndSet(current3, current3)) continue
                        return
                    }
                }
            }
            4 -> {
                while (true) {
                    val flow4 = this.viewModel._uiState
                    val current4 = flow4.value
                    if (current4.autoPlayNextEpisode != enabled) {
                        val copy4 = current4.copy(autoPlayNextEpisode = enabled)
                        if (!flow4.compareAndSet(current4, copy4)) continue
                        return
                    } else {
                        if (!flow4.compareAndSet(current4, current4)) continue
                        return
                    }
                }
            }
            else -> {
                // Catches every branch value outside 0..4, including negatives.
                while (true) {
                    val flow5 = this.viewModel._uiState
                    val current5 = flow5.value
                    if (current5.useExternalPlayer != enabled) {
                        val copy5 = current5.copy(useExternalPlayer = enabled)
                        if (!flow5.compareAndSet(current5, copy5)) continue
                        return
                    } else {
                        if (!flow5.compareAndSet(current5, current5)) continue
                        return
                    }
                }
            }
        }
    }
}
