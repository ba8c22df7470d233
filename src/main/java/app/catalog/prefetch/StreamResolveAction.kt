/*
 * Resolves the auto-play stream held in the playback UI state and routes the result by player
 * preference. A busy controller or an unresolvable stream ends in a command report. A playable
 * result is either intercepted by AutoPlayActions.handleResolved, queued behind the pending flag,
 * launched through CatalogFetchTask, passed to onStreamSelected, or shown in the stream dialog.
 * Shared Compose states (selected stream, dialog visibility, pending stream and flag, loading)
 * carry the outcome back to the UI.
 */
package app.catalog.prefetch

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.player.CatalogFetchTask
import com.sysalin.tv.data.local.PlayerPreference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Coroutine body that resolves the auto-play stream of [playbackState]
 * and acts on the resolved playback info.
 */
class StreamResolveAction(
    private val controller: BellebexSettingsDataStore,
    private val playbackState: MutableState<PlaybackUiState>,
    private val onStreamSelected: (StreamPlaybackInfo) -> Unit,
    private val context: Context,
    private val scope: CoroutineScope,
    private val autoPlay: Boolean,
    private val settingsState: State<Boolean>,
    private val selectedStreamState: MutableState<StreamPlaybackInfo?>,
    private val showDialogState: MutableState<Boolean>,
    private val languageState: State<PlayerPreference?>,
    private val onDismiss: () -> Unit,
    private val pendingStream: MutableState<StreamPlaybackInfo?>,
    private val pendingFlag: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>,
    private val onComplete: (Any) -> Unit,
) {

    suspend fun invoke() {
        // Returns at once when no auto-play stream is set, so nothing is reported.
        val stream = playbackState.value.autoPlayStream ?: return
        if (!controller.isBusy()) {
            val resolved = controller.resolveStream(stream, true)
            if (resolved != null) {
                // A result counts as playable only with a URL, or as a torrent with an info hash.
                // Any other result falls through with no report and no state change.
                if (resolved.url != null || (resolved.isTorrent && resolved.infoHash != null)) {
                    // Waits for the controller's pending job, if there is one, so that handling
                    // starts only after that job finishes.
                    controller.pendingJob?.join()
                    val intercepted = AutoPlayActions.handleResolved(
                        context, resolved, controller, scope, autoPlay
                    )
                    // Torrent results reach the player branches only when the settings state is
                    // true. Otherwise they go to the selection dialog below.
                    val alternate = resolved.isTorrent
                    if (intercepted) {
                        controller.reportCommand(PlayerCommand)
                    } else if (!alternate || settingsState.value) {
                        // Server streams always use the internal player.
                        val languageType = if (resolved.isServerStream) PlayerPreference.INTERNAL else (
                            languageState.value ?: return
                        )
                        // Reaching here needs a preference: for a non-server stream, a null
                        // languageState value has already returned from invoke before any state
                        // changed.
                        val directFlow = playbackState.value.isDirectAutoPlayFlow
                        if (directFlow) {
                            // Ordinal 2 queues the stream, ordinal 1 launches it from its URL,
                            // any other type hands it to onStreamSelected.
                            when (languageType.ordinal) {
                                2 -> {
                                    pendingStream.value = resolved
                                    AutoPlayActions.setFlag(pendingFlag, true)
                                    controller.reportCommand(PlayerCommand)
                                }
                                1 -> {
                                    val playableUrl = resolved.url ?: if (alternate) {
                                        "torrent://${resolved.infoHash}"
                                    } else null
                                    if (playableUrl != null) {
                                        // CatalogFetchTask runs in its own coroutine on scope, so
                                        // invoke returns without waiting for it.
                                        scope.launch {
                                            CatalogFetchTask(
                                                controller, resolved, playableUrl,
                                                autoPlay, context, onDismiss
                                            ).invoke()
                                        }
                                    }
                                }
                                else -> {
                                    controller.clearPending()
                                    onStreamSelected(resolved)
                                }
                            }
                        } else {
                            // Loading is marked true before the dialog flow starts.
                            loadingState.value = true
                            AutoPlayActions.showStreamDialog(
                                controller, context, scope, autoPlay,
                                languageState, settingsState, selectedStreamState, showDialogState,
                                onComplete, pendingStream, pendingFlag, resolved
                            )
                            controller.reportCommand(PlayerCommand)
                        }
                    } else {
                        // Hands the torrent result to the selection dialog instead of playing it.
                        selectedStreamState.value = resolved
                        showDialogState.value = true
                    }
                }
            } else {
                // An unresolvable stream still reports the command.
                controller.reportCommand(PlayerCommand)
            }
        } else {
            // When the controller is busy, the tracker's progress is cleared to 0 and its resume
            // flag is turned off, then the command is reported.
            val tracker = controller.playbackTracker
            tracker.playbackProgress = 0L
            tracker.isResuming = false
            controller.reportCommand(PlayerCommand)
        }
    }
}
