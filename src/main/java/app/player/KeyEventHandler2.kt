/*
 * Puts several key handlers into one Function1<KeyEvent, Boolean>, choosing the behaviour by kind
 * and casting the untyped fields differently in each branch. Kind 0 serves the player screen: it
 * swallows a confirm-key release after a long press, dismisses on escape or back, and reacts to
 * the captions key. Kind 1 turns a held back key into one target call and a short press into the
 * primary or secondary action. Any other kind records D-pad presses and launches a coroutine on a
 * quick double DPAD_DOWN. The return value tells Compose whether the event was consumed.
 */
package app.player

import android.os.SystemClock
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import app.ui.detail.RefreshLoopCoroutine
import app.ui.detail.SelectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The caller must supply the field types that the chosen kind's branch casts to, or invoke throws
 * ClassCastException.
 */
class KeyEventHandler2(private val target: Any, private val owner: Any, private val pressedState: MutableState<Boolean>, private val primaryAction: Any, private val secondaryAction: Any, private val kind: Int) : Function1<KeyEvent, Boolean> {
    constructor(target: () -> Unit, owner: FocusStateHolder, primaryAction: () -> Unit, secondaryAction: () -> Unit, pressedState: MutableState<kotlin.Boolean>) : this(target, owner = owner, pressedState, primaryAction, secondaryAction, kind = 1)

    /**
 * Handles a [KeyEvent] and returns `true` if the event was fully consumed,
 * `false` if the event should be passed on to other handlers.
 */
operator override fun invoke(p1: KeyEvent): Boolean {
    return when (kind) {
        0 -> {
            val keyEvent = p1.nativeKeyEvent
            val playerAction = owner as PlayerViewModel2
            val liveStatsPanelActions = primaryAction as MutableState<FocusStateHolder>
            val toggleProtection = secondaryAction as MutableState<PlayerUiState>
            // If pressedState is still set, the next release of DPAD_CENTER, ENTER or NUMPAD_ENTER
            // only clears it and is consumed, so that release does not also act as a click.
            if (pressedState.value && keyEvent.action == 1 && (keyEvent.keyCode == 23 || keyEvent.keyCode == 66 || keyEvent.keyCode == 160)) {
                pressedState.value = false
                true
            } else {
                val anyPanelOpen = liveStatsPanelActions.value.isOverlayOpen || liveStatsPanelActions.value.isDialogOpen || liveStatsPanelActions.value.isPanelOpen
                // back only dismisses here while nothing else is open
                val chaptersCallbacks = keyEvent.keyCode == 111 || !anyPanelOpen && keyEvent.keyCode == 4
                if (chaptersCallbacks) {
                    // The target runs on release only, yet the key-down is still consumed, so no
                    // other handler sees half of the press.
                    if (keyEvent.action == 1) {
                        (target as Function0<kotlin.Unit>).invoke()
                    }
                    true
                } else if (keyEvent.keyCode != 175) {
                    false
                } else if (keyEvent.action != 1) {
                    true
                } else {
                    // While seeking, captions sends ScrollAction; otherwise FocusAction goes out
                    // only if none of the listed menus is open, and the key is consumed either
                    // way.
                    if (toggleProtection.value.isSeeking) {
                        playerAction.onEvent(ScrollAction)
                    } else if (!toggleProtection.value.isSettingsOpen && !toggleProtection.value.isSourceSelectOpen && !toggleProtection.value.isEpisodesOpen && !toggleProtection.value.isSubtitleMenuOpen && !toggleProtection.value.isAudioMenuOpen && !toggleProtection.value.isSpeedMenuOpen && !toggleProtection.value.isChaptersOpen && !toggleProtection.value.isInfoOpen && !toggleProtection.value.isReportOpen) {
                        playerAction.onEvent(FocusAction)
                    }
                    true
                }
            }
        }
        1 -> {
            val keyEvent = p1.nativeKeyEvent
            if (keyEvent.keyCode != 4) {
                false
            } else if (keyEvent.action == 0 && keyEvent.repeatCount > 0) {
                if (!pressedState.value) {
                    pressedState.value = true
                    (target as Function0<kotlin.Unit>).invoke()
                }
                true
            } else if (keyEvent.action != 1) {
                true
            } else {
                // A release after a long press only clears the flag; a short press calls
                // primaryAction if the captured holder's panel is open, otherwise secondaryAction.
                if (pressedState.value) {
                    pressedState.value = false
                } else {
                    val statId = if ((owner as FocusStateHolder).isPanelOpen) primaryAction else secondaryAction
                    (statId as Function0<kotlin.Unit>).invoke()
                }
                true
            }
        }
        else -> {
            val keyEvent = p1.nativeKeyEvent
            val livePlayerMetrics = target as SelectionState
            // Every path returns false, so key events always pass on to other handlers, and only
            // key-down is inspected.
            if (keyEvent.action == 0) {
                when (keyEvent.keyCode) {
                    19, 20, 21, 22 -> true
                    else -> false
                }.let { applyUnfocusedBorder ->
                    if (applyUnfocusedBorder) {
                        (pressedState as MutableIntState).intValue = keyEvent.keyCode
                        livePlayerMetrics.count = keyEvent.keyCode
                    }
                    val timeMark = keyEvent.keyCode == 20 && keyEvent.repeatCount == 0
                    if (timeMark) {
                        // a second DPAD_DOWN within 280 ms launches the coroutine
                        val actionType = SystemClock.uptimeMillis()
                        // With timestamp 1000 and uptime 1250 the gap is 250 ms, so enabled is
                        // true; at 1300 the gap is 300 ms and it is false. The timestamp is
                        // updated either way.
                        livePlayerMetrics.enabled = actionType - livePlayerMetrics.timestamp <= 280L
                        livePlayerMetrics.timestamp = actionType
                        if (livePlayerMetrics.enabled) {
                            (owner as CoroutineScope).launch(block = RefreshLoopCoroutine(primaryAction as f0.i0_2, secondaryAction as t3.c_2))
                        }
                    } else if (keyEvent.keyCode != 20) {
                        livePlayerMetrics.enabled = false
                    }
                    false
                }
            } else {
                false
            }
        }
    }
}
}
