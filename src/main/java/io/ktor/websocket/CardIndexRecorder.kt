package io.ktor.websocket

/**
 * A card's remembered callback (kind 2, built by app.ui2.MetaPreviewItemLambda for the card at
 * [index]): invoking it records [index] in [state], the row's counter of the chosen card. No file
 * builds another kind.
 */
class CardIndexRecorder(private val index: Int, private val state: g1.o1_2, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        state.i(index)
    }
}
