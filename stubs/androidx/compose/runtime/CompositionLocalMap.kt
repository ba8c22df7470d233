// Stand-in for androidx.compose.runtime.CompositionLocalMap: the locals provided at a point of the composition.
package androidx.compose.runtime

class CompositionLocalMap(internal val values: Map<CompositionLocal<*>, Any?>) {
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: CompositionLocal<T>): T =
        if (values.containsKey(key)) values[key] as T else key.defaultFactory()

    companion object {
        val Empty = CompositionLocalMap(emptyMap())
    }
}
