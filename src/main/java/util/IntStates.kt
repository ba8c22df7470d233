package util

import androidx.compose.runtime.MutableIntState

/** Adds [delta] to the counter [state] (ScrollToPageEffect's pending-scroll count). */
fun addToIntState(delta: Int, state: MutableIntState) {
    state.intValue += delta
}
