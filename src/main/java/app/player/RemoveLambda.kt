package app.player

import androidx.compose.runtime.MutableState

/**
 * Shared remove callback whose behaviour is selected by [kind], written from its one caller: 19 (a collection row's
 * delete, CollectionItemContent) puts the [item] in the [state] that asks to confirm its removal.
 */
class RemoveLambda(
    val item: Any?,
    val state: MutableState<Any?>,
    val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            19 -> state.value = item
        }
    }
}
