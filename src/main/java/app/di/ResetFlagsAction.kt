package app.di

import g1.i1_2
import kotlinx.coroutines.CoroutineScope

suspend fun resetFlagsAction(
    scope: CoroutineScope,
    consumed: Boolean,
    state1: i1_2<Boolean>,
    state2: i1_2<Boolean>,
    state3: i1_2<Boolean>,
    state4: i1_2<Boolean>,
    state5: i1_2<Boolean>
) {
    // All five flags are cleared together, and only when the event was not consumed.
    if (!consumed) {
        state1.value = false
        state2.value = false
        state3.value = false
        state4.value = false
        state5.value = false
    }
}
