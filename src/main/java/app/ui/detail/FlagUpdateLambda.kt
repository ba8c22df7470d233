package app.ui.detail

import kotlinx.coroutines.CoroutineScope

class FlagUpdateLambda(
    private val enabledFlag: Boolean,
    private val stateFlow: g1.i1_2<Boolean>,
    private val checkEnabled: Boolean,
    private val targetFlag: g1.i1_2<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This sets targetFlag when disabled, or when stateFlow and checkEnabled are both true. It
        // never sets it back to false.
        if (!enabledFlag || (stateFlow.value && checkEnabled)) {
            targetFlag.value = true
        }
    }
}
