/*
 * Clears the five flags to false only when consumed is false; a consumed event leaves them all
 * untouched.
 */
package app.di

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun resetFlagsAction(
    scope: CoroutineScope,
    consumed: Boolean,
    state1: MutableState<Boolean>,
    state2: MutableState<Boolean>,
    state3: MutableState<Boolean>,
    state4: MutableState<Boolean>,
    state5: MutableState<Boolean>
) {
    if (!consumed) {
        state1.value = false
        state2.value = false
        state3.value = false
        state4.value = false
        state5.value = false
    }
}
