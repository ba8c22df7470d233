/*
 * Turns TV remote key presses into playback and controls state on the details screen. Compose
 * calls it as a key-event listener, and it returns true to consume a key or false to let it pass
 * on. While the seek overlay is visible and playing, D-pad and media keys write the shared paused,
 * controls-visible, seek-amount and seek-step states, and some other state code is expected to
 * apply them. At all other times, a fresh key press sends a debounced play/pause event to the view
 * model and the key is still passed on. The last accepted press time is kept in
 * `lastKeyTimeState`, so it lasts across calls.
 */
package app.ui.detail

import android.view.KeyEvent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

class RemoteKeyEventHandler(
    private val playerViewModel: MetaDetailsViewModel,
    private val isSeekOverlayVisible: MutableState<Boolean>,
    val isPlayingState: MutableState<Boolean>,
    private val isPausedState: MutableState<Boolean>,
    private val isControlsVisibleState: MutableState<Boolean>,
    private val seekAmountState: MutableLongState,
    private val seekStepState: MutableIntState,
    private val lastKeyTimeState: MutableLongState
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    /**
     * The Android `KeyEvent` underneath is used because repeat count, event time and action are
     * read from it.
     */
    override fun invoke(event: androidx.compose.ui.input.key.KeyEvent): Boolean {
        val keyEvent = event.nativeKeyEvent
        // Handle seek overlay
        if (isSeekOverlayVisible.value) {
            // When the overlay is shown but nothing is playing, this block is skipped, and the
            // Back/Escape check below still consumes every other key.
            if (isPlayingState.value) {
                // Only ACTION_DOWN is acted on. Key-up and other actions return false here, so
                // they are never consumed while playing.
                when (keyEvent.action) {
                    KeyEvent.ACTION_DOWN -> {
                        when (keyEvent.keyCode) {
                            KeyEvent.KEYCODE_DPAD_CENTER,
                            KeyEvent.KEYCODE_ENTER,
                            KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                                // This toggles the pause state and also shows the controls, unlike
                                // MEDIA_PLAY_PAUSE below, which toggles it without changing
                                // visibility.
                                isPausedState.value = !MetaScreenContentState.isPaused(isPausedState)
                                MetaScreenContentState.setControlsVisible(isControlsVisibleState, true)
                                return true
                            }

                            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                                isPausedState.value = !MetaScreenContentState.isPaused(isPausedState)
                                return true
                            }

                            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                                MetaScreenContentState.setPaused(isPausedState, false)
                                return true
                            }

                            KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                                MetaScreenContentState.setPaused(isPausedState, true)
                                return true
                            }

                            KeyEvent.KEYCODE_DPAD_UP -> {
                                MetaScreenContentState.setControlsVisible(isControlsVisibleState, true)
                                return true
                            }

                            KeyEvent.KEYCODE_DPAD_DOWN -> {
                                MetaScreenContentState.setControlsVisible(isControlsVisibleState, false)
                                return true
                            }

                            KeyEvent.KEYCODE_DPAD_LEFT -> {
                                // The seek step grows as the key is held. For example, a
                                // repeatCount of 7 fails the >= 12 test and passes >= 6, so the
                                // seek is -8 s. A first press with a repeatCount of 0 seeks -3 s.
                                seekAmountState.longValue = when {
                                    keyEvent.repeatCount >= 12 -> -12_000L
                                    keyEvent.repeatCount >= 6 -> -8_000L
                                    keyEvent.repeatCount >= 2 -> -5_000L
                                    else -> -3_000L
                                }
                                // The step counter goes up on every press, even when the amount is
                                // unchanged, so a consumer that watches it can tell repeated equal
                                // seeks apart.
                                seekStepState.intValue += 1
                                MetaScreenContentState.setControlsVisible(isControlsVisibleState, true)
                                return true
                            }

                            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                                seekAmountState.longValue = when {
                                    keyEvent.repeatCount >= 12 -> 12_000L
                                    keyEvent.repeatCount >= 6 -> 8_000L
                                    keyEvent.repeatCount >= 2 -> 5_000L
                                    else -> 3_000L
                                }
                                seekStepState.intValue += 1
                                MetaScreenContentState.setControlsVisible(isControlsVisibleState, true)
                                return true
                            }
                        }
                    }

                    else -> return false
                }
            }
            // Back/Escape are left unhandled; every other key is consumed while the overlay is visible.
            when (keyEvent.keyCode) {
                KeyEvent.KEYCODE_BACK,
                KeyEvent.KEYCODE_ESCAPE -> return false
            }
            // This also covers down-keys that match no case above, such as number keys, so they do
            // not reach other handlers.
            return true
        } else {
            // Debounce key events to prevent multiple triggers from a single press
            if (keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.repeatCount == 0) {
                // Only process if at least 120ms have passed since the last key event
                if (keyEvent.eventTime - lastKeyTimeState.longValue >= 120) {
                    lastKeyTimeState.longValue = keyEvent.eventTime
                    // Any fresh key-down, not only the play keys, sends a play/pause click here.
                    playerViewModel.onEvent(MetaDetailsViewModel.Event.OnPlayPauseClick)
                }
            }
            // The key is never consumed here, so focus navigation and Back still work when the
            // overlay is hidden.
            return false
        }
    }

}
