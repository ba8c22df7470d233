/*
 * Helpers that drive a PlayerViewModel's playback session through its uiState and sessionJob.
 * Every state write is a compare-and-set retry loop, so a concurrent update is reread rather than
 * overwritten. handlePlaybackError starts a session and launches its job, stopPlayback cancels it
 * and clears the session, and the other two functions raise or clear the still-watching prompt.
 */
package app.player

import kotlinx.coroutines.launch

object PlaybackUtil {

    @JvmStatic
    fun handlePlaybackError(viewModel: PlayerViewModel) {
        val uiState = viewModel.uiState
        // Without autoplay settings no session can be built, so the error is ignored.
        val settings = uiState.value.autoPlaySettings ?: return
        val state = uiState.value.session
        // An already running session job is left alone, so repeated errors do not restart it.
        if (state is ActiveSession) {
            val job = viewModel.sessionJob
            if (job != null && job.isActive) return
        }
        // Controls are locked and open panels closed before the new session is written.
        PlaybackGuard.setControlsLocked(viewModel, true)
        if (PlaybackGuard.hasOpenPanels(viewModel)) {
            PlaybackCleaner.closeTrackPanels(viewModel)
            PlaybackCleaner.closeSettingsPanel(viewModel)
            PlaybackCleaner.closeDialogs(viewModel)
        }
        val job = viewModel.sessionJob
        if (job != null) {
            job.cancel()
        }
        // Retry until the new state is written without a concurrent change in between.
        while (true) {
            val value = uiState.value
            if (uiState.compareAndSet(
                    value,
                    value.copy(controlsVisible = false, session = ActiveSession(settings, 60))
                )
            ) {
                break
            }
        }
        // The job is launched only after the state holds the ActiveSession, so it starts against
        // that state.
        viewModel.sessionJob = viewModel.scope.launch(block = PlaybackLaunchAction(viewModel, null))
    }

    @JvmStatic
    fun stillWatchingReset(viewModel: PlayerViewModel) {
        // Resetting the count and pausing come before raising the prompt.
        viewModel.autoPlayCount = 0
        PlaybackStateKt.setPaused(viewModel, true)
        val uiState = viewModel.uiState
        while (true) {
            val value = uiState.value
            if (uiState.compareAndSet(value, value.copy(status = PlaybackStatus.StillWatchingPrompt))) break
        }
    }

    @JvmStatic
    fun dismissStillWatching(viewModel: PlayerViewModel) {
        val uiState = viewModel.uiState
        while (true) {
            val value = uiState.value
            // Only the prompt status is cleared; pause state and autoplay count stay as they are.
            if (uiState.compareAndSet(value, value.copy(status = null))) break
        }
    }

    @JvmStatic
    fun stopPlayback(viewModel: PlayerViewModel) {
        val job = viewModel.sessionJob
        if (job != null) {
            job.cancel()
        }
        // Clearing the reference lets a later handlePlaybackError start a fresh session.
        viewModel.sessionJob = null
        viewModel.autoPlayCount = 0
        val uiState = viewModel.uiState
        while (true) {
            val value = uiState.value
            if (uiState.compareAndSet(value, value.copy(session = null))) break
        }
        MetaStateUpdater.refresh(viewModel, true)
    }

    /**
     * Example: (true, true, true, 3, 3) gives true; a count of 2 or any false flag gives false.
     */
    @JvmStatic
    fun allTrueAndAtLeast(a: Boolean, b: Boolean, c: Boolean, count: Int, threshold: Int): Boolean =
        a && b && c && count >= threshold
}
