package app.player

/**
 * A click callback that hands one captured item to a captured callback. [kind] tells the call
 * sites apart (3: a catalog in the profile's catalog list, 29: a privacy option of the list editor);
 * each of them passes the item on unchanged.
 */
class ItemLongPressLambda(
    private val callback: Function1<*, *>,
    private val item: Any?,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (callback as Function1<Any?, Any?>).invoke(item)
    }
}
