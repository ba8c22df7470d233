package app.ui.collections

/**
 * A press on an option: hands the option's [value] to [callback] (kind 0 a settings list's option row, kind 1 a
 * label/value chip, PairListItemLambda variant 0); the kinds differ in nothing their callers show.
 */
class StringCallbackAction(
    val value: String,
    val kind: Int,
    val callback: Function1<Any?, Any?>,
) : () -> Unit {
    override fun invoke() {
        callback(value)
    }
}
