/*
 * Two-argument callback whose kind picks the action: kind 0 hands a requested and resolved URL to
 * the view model in a new coroutine, while kind 1 and other kinds change the selected or subtitle
 * streams in the state flow.
 */
package app.player

import com.sysalin.tv.domain.model.Stream
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StreamUpdateLambda(
    val viewModel: PlayerViewModel,
    val kind: Int,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val requestedUrl = p1 as String
                val resolvedUrl = p2 as String
                viewModel.scope.launch { viewModel.handleResolvedUrl(requestedUrl, resolvedUrl) }
            }
            1 -> {
                viewModel.setPendingSeekMs.update { current ->
                    val selected = PlaybackController.updateSelection(viewModel, current.selectedStreams, p1 as Stream?, p2 as Stream?)
                    // Returning the same state when the selection is unchanged leaves the state
                    // object untouched and skips rebuilding filters.
                    if (selected == current.selectedStreams) current else current.copy(
                        selectedStreams = selected,
                        streamFilters = PlaybackController.buildFilters(current.streamFilters, selected),
                    )
                }
            }
            else -> {
                viewModel.setPendingSeekMs.update { current ->
                    val selected = PlaybackController.updateSelection(viewModel, current.subtitleStreams, p1 as Stream?, p2 as Stream?)
                    if (selected == current.subtitleStreams) current else {
                        var visible = PlaybackController.buildFilters(current.subtitleFilters, selected)
                        // The full filtered list is kept on the view model before the visible copy
                        // is shortened.
                        viewModel.allSubtitleCues = visible
                        // Keep as many entries as are already shown, but at least 100 when available
                        val count = current.subtitleCues.size.coerceAtMost(visible.size)
                            .coerceAtLeast(100.coerceAtMost(visible.size))
                        // Example: 30 shown cues and 250 filtered give 100, so the first 100 stay;
                        // 150 shown and 120 filtered give 120, so nothing is cut.
                        if (count < visible.size) {
                            visible = visible.subList(0, count)
                        }
                        current.copy(
                            subtitleStreams = selected,
                            subtitleCues = visible,
                        )
                    }
                }
            }
        }
    }
}
