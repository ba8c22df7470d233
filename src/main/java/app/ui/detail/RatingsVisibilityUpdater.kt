/*
 * Writes one collected setting into the view model's UI state, with kind choosing the field: 0
 * sets detail ratings visibility, 1 sets the episode overlay style, and any other kind sets home
 * ratings visibility.
 */
package app.ui.detail

import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility

/**
 * Stores the collected setting in the UI state, leaving the state untouched when the value is unchanged.
 */
class RatingsVisibilityUpdater(
    val kind: Int,
    val newValue: Any,
    val viewModel: MetaDetailsViewModel,
) {
    fun update() {
        when (this.kind) {
            0 -> {
                // The cast throws ClassCastException when newValue is not the type this kind
                // expects.
                val visibility = this.newValue as DetailImdbRatingsVisibility
                // Re-reads and retries until compareAndSet succeeds, so a write made by another
                // writer between the read and the write is not overwritten; an equal value passes
                // the current object back unchanged.
                while (true) {
                    val state = this.viewModel.uiState
                    val current = state.value
                    val updated = if (current.detailImdbRatings != visibility) current.copy(detailImdbRatings = visibility) else current
                    if (state.compareAndSet(current, updated)) break
                }
            }
            1 -> {
                val overlayStyle = this.newValue as EpisodeOptionsOverlayStyle
                while (true) {
                    val state = this.viewModel.uiState
                    val current = state.value
                    val updated = if (current.episodeOverlayStyle != overlayStyle) current.copy(episodeOverlayStyle = overlayStyle) else current
                    if (state.compareAndSet(current, updated)) break
                }
            }
            else -> {
                // Every kind other than 0 or 1, such as 2 or -1, lands here.
                val visibility = this.newValue as HomeImdbRatingsVisibility
                while (true) {
                    val state = this.viewModel.uiState
                    val current = state.value
                    val updated = if (current.homeImdbRatings != visibility) current.copy(homeImdbRatings = visibility) else current
                    if (state.compareAndSet(current, updated)) break
                }
            }
        }
    }
}
