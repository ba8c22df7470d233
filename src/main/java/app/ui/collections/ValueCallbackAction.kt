package app.ui.collections

/**
 * A press on a browsed Trakt list's row (PairListItemLambda variants 2, 3 and the last, as variants 2, 0 and 1): hands
 * the row's [value] to [callback]; the variants differ in nothing their caller shows.
 */
class ValueCallbackAction(
    val callback: Function1<Any?, Any?>,
    val value: Any?,
    val variant: Int,
) : () -> Unit {
    override fun invoke() {
        callback(value)
    }
}
