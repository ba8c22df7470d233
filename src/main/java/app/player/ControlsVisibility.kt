package app.player

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import player.ObserveOnStartLambda

/**
 * When the player's controls show: shown on the viewer's input, hidden a few seconds later while
 * playing with no panel open (ObserveOnStartLambda kind 8); a new input restarts that wait.
 */
object ControlsVisibility {
    fun show(viewModel: PlayerViewModel) {
        viewModel._uiState.update { it.copy(showControls = true, showPauseOverlay = false) }
        scheduleHide(viewModel)
    }

    fun scheduleHide(viewModel: PlayerViewModel) {
        viewModel.controlsHideJob?.cancel()
        viewModel.controlsHideJob = viewModel.scope.launch(block = ObserveOnStartLambda(viewModel, 8))
    }
}

/** One player's controls, shown or hidden by its own jobs (StreamSelector hides them while it picks). */
class ControlsHandle(private val viewModel: PlayerViewModel) {
    fun setVisible(visible: Boolean) {
        if (visible) {
            ControlsVisibility.show(viewModel)
        } else {
            viewModel.controlsHideJob?.cancel()
            viewModel._uiState.update { it.copy(showControls = false) }
        }
    }
}
