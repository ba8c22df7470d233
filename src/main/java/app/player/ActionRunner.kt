/*
 * Maps an integer kind, fixed at construction, to one action on a player view model, so one
 * callable type can serve as many different no-argument callbacks. Most kinds forward a fixed
 * event object to onEvent. Kind 0 runs a cleanup on the player session, kind 12 resets the UI
 * controller's playback state and restarts its subtitle job, kind 17 launches a coroutine on the
 * session scope, and every other kind publishes the session's media.
 */
package app.player

import kotlinx.coroutines.launch

/**
 * Runs player-related actions.
 */
internal class ActionRunner(
    private val viewModel: PlayerViewModel2,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        // Any kind outside 0 to 17, negative values included, falls through to the else branch.
        when (kind) {
            0 -> BridgeResults.cleanup(viewModel.playerSession)
            1 -> viewModel.onEvent(ExecutionAssemblyResult)
            2 -> viewModel.onEvent(KeyHandler)
            3 -> viewModel.onEvent(FileWriter)
            4 -> viewModel.onEvent(InteractionTracker)
            5 -> viewModel.onEvent(PlayerPageConfig.SettingsRootPage)
            6 -> viewModel.onEvent(PlaybackBranch)
            7 -> viewModel.onEvent(ModalPermissionRequester.ModalContentMount)
            8 -> viewModel.onEvent(InteractionTracker.MediaPickerTrigger)
            9 -> viewModel.onEvent(ModalPermissionRequester.ModalContentMount)
            10 -> viewModel.onEvent(InitializedPlayerState)
            11 -> viewModel.onEvent(ModalPermissionRequester.ModalContentMount)
            12 -> {
                val controller = viewModel.playerUiController
                val state = controller._uiState
                val current = state.value
                val updated = current.resetPlaybackState()
                // Work happens only when the reset actually changes the state, so a second
                // invocation in a row does nothing.
                if (updated != current) {
                    // Running jobs are cancelled and cleared before the new state is stored;
                    // subtitlePlaybackJob is cancelled but not set to null because it is replaced
                    // by a fresh launch right after the state write.
                    controller.nextEpisodeAutoPlayJob?.cancel()
                    controller.nextEpisodeAutoPlayJob = null
                    controller.cancelInitialLoad()
                    controller.subtitleSearchJob?.cancel()
                    controller.subtitleSearchJob = null
                    controller.subtitlePlaybackJob?.cancel()
                    state.value = updated
                    controller.subtitlePlaybackJob = controller.appContext.launch(block = UiControllerTask(1, controller))
                }
            }
            13 -> viewModel.onEvent(ErrorHandler.PropertyScroller)
            14 -> viewModel.onEvent(StateFlowDelegate.PlayerState)
            15 -> viewModel.onEvent(HomeState.HomeItemsTabs)
            16 -> viewModel.onEvent(LibraryState.UserSession)
            17 -> {
                val session = viewModel.playerSession
                session.scope.launch(block = SmoothStepAnimator.stopRunnable(session))
            }
            else -> {
                val session = viewModel.playerSession
                // A null playback position is published as 0L.
                session.getScope.publishMedia(PartyMediaFactory.buildPartyMedia(session), PlaybackPositions.playbackPosition(session) ?: 0L)
            }
        }
    }
}
