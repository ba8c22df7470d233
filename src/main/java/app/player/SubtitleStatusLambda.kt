/*
 * Runs one of two coroutine tasks against a PlayerUiController, selected by kind. One keeps
 * external subtitles in step with track state, and the other hides the controls after a pause.
 */
package app.player

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Flow/job wiring around playback, UI state, and side effects. */
class SubtitleStatusLambda(
    private val kind: Int,
    private val controller: PlayerUiController,
) {
    suspend operator fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Each distinct combined state launches a separate load in the controller scope,
                // so collection is not held up while subtitles load. Loads started for earlier
                // states are not cancelled here.
                combine(
                    controller.playbackController.subtitleTracks,
                    controller.playbackController.selectedSubtitleTrackIndex,
                    controller.playerSettingsStore.subtitlePreferredLanguage,
                    SubtitleFlowLambda(0, controller)
                ).distinctUntilChanged().collect { state ->
                         controller.controllerScope.launch {
                             controller.subtitleCoordinator.loadExternalSubs(state.tracks, state.selectedIndex, state.preferredLang)
                         }
                }
                return Unit
            }
            else -> {
                // After a 420 ms wait, the controls are hidden, the seek preview and seeking state
                // are cleared, and then detailJob is set to null.
                delay(420L)
                controller.mutableUiState.update {
                    it.copy(
                        showControls = false,
                        seekPreviewPosition = null,
                        isSeeking = false,
                        seekTargetLabel = null
                    )
                }
                controller.detailJob = null
                return Unit
            }
        }
    }
}
