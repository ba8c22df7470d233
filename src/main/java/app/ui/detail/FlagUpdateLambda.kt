/*
 * Coroutine body that sets targetFlag to true when enabledFlag is false, or when stateFlow holds
 * true and checkEnabled is set.
 */
package app.ui.detail

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class FlagUpdateLambda(
    private val enabledFlag: Boolean,
    private val stateFlow: MutableState<Boolean>,
    private val checkEnabled: Boolean,
    private val targetFlag: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!enabledFlag || (stateFlow.value && checkEnabled)) {
            targetFlag.value = true
        }
    }
}
