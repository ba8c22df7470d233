package app.dispatch

import androidx.compose.runtime.MutableState
import party.PartyPreview

// Hands the state's current value to the callback; mode 0 hands over the preview's media instead.
suspend fun StateObserverCoroutine(
    isWatching: Function1<Any?, Unit>,
    joinStatus: MutableState<*>,
    mode: Int
) {
    when (mode) {
        // A null state gives null here; other modes throw on null.
        0 -> isWatching((joinStatus.value as PartyPreview?)?.media)
        else -> isWatching(joinStatus.value as Boolean)
    }
}
