/*
 * After a 90 ms wait it re-enables text tracks and restores the current subtitle. It tries the
 * preferred addon subtitle first, then a text track matched by normalized language, and otherwise
 * uses the stored track index.
 */
package app.player

import android.util.Log
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

class SubtitleTrackRefresher(
    val player: ExoPlayer,
    val viewModel: PlayerViewModel
) {
    suspend fun refresh() {
        delay(90)
        // The player may have been replaced while waiting.
        if (viewModel.exoPlayer !== player) return
        val state = viewModel.uiState.value
        val currentSubtitle = state.currentSubtitle
        val currentTrackIndex = state.subtitleIndex
        // Nothing to restore when no subtitle is current and the index is negative.
        if (currentSubtitle == null && currentTrackIndex < 0) return

        // Text tracks are un-disabled before any selection call below.
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
            .build()

        if (currentSubtitle != null) {
            val restored = viewModel.applyPreferredSubtitleIfAvailable(viewModel.resolvePreferredSubtitle(currentSubtitle))
            if (!restored) {
                // The language match is tried only when the preferred subtitle was not applied,
                // and failure is only logged.
                if (!viewModel.selectTextTrack(LanguageUtils.normalizeLanguageCode(currentSubtitle.lang))) {
                    Log.w("PlayerViewModel", "refreshActiveSubtitleTrackAfterTimingChange: failed to restore addon subtitle id=${currentSubtitle.id} lang=${currentSubtitle.lang}")
                }
            }
        } else {
            viewModel.selectSubtitleTrack(currentTrackIndex)
        }
    }
}
