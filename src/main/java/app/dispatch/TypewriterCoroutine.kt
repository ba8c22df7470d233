/*
 * Reveals a join code one character at a time and then starts checking it, but only when no join
 * error is present.
 */
package app.dispatch

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.animation.AnimationState
import app.match.AppHelpers
import app.ui.detail.AddonRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import party.JoinError
import party.PartyPreview
import party.WatchPartyManager

suspend fun JoinError?.typewriterCoroutine(
    animate: Boolean,
    rawCode: String,
    initialFocus: FocusRequester,
    setDisplayState: MutableState<String?>,
    game: CoroutineScope,
    authenticationState: MutableState<PartyPreview?>,
    user: MutableState<Boolean?>,
    partyState: WatchPartyManager,
    focusRequester: FocusRequester,
    persistCursorPositionForDebug: MutableState<String?>,
    playerController: MutableState<String?>,
    getPlaceableWithParams: AnimationState
) {
    // Any existing error ends the call at once, skipping the reveal, the check and the focus
    // request below.
    if (this != null) {
        return
    }
    if (animate) {
        // typewriter reveal on the 6-char code
        val code = AppHelpers.sanitizeCode(rawCode).take(6)
        // With a six-character code the reveal takes 250 + 6 × 60 = 610 ms before the check
        // starts; an empty code skips the loop and is still checked.
        delay(250)
        for (index in code.indices) {
            delay(60)
            setDisplayState.value = code.take(index + 1)
        }
        game.launchCodeCheck(
            authenticationState,
            user,
            partyState,
            focusRequester,
            persistCursorPositionForDebug,
            playerController,
            getPlaceableWithParams,
            code
        )
    }
    // Reached with or without animate, after the check call returns.
    AddonRepository.requestFocusDelayed(2, initialFocus)
}
