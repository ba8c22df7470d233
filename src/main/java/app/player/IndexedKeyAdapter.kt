package app.player

/**
 * A lazy list's key by index, as the list builders pass it ([kind] 18, the layout page's sections in
 * ComposeCallbackLambda type 5): the key function in [target] applied to the item at that index of [source].
 */
class IndexedKeyAdapter(
    val target: Any?,
    val source: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(indexValue: Any?): Any? {
        val index = (indexValue as Number).toInt()
        return (target as Function1<Any?, Any?>).invoke((source as List<Any?>)[index])
    }
}
