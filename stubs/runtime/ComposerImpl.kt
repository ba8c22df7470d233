// Stand-in for runtime.ComposerImpl, an invented-package name of androidx.compose.runtime.ComposerImpl; the composer
// that hosts create is of this class, so casts to each of the names hold.
package runtime

open class ComposerImpl : g1.ComposeContextImpl() {
    fun isSkipping(): Boolean = skipping

    /** Ends a group, or the node a lowered layout opened when [isNode]. */
    fun endGroup(isNode: Boolean) = end(isNode)

    /** Closes the node a lowered layout opened (end(true)). */
    fun endNode(isNode: Boolean) = end(isNode)

    /** Puts the composition locals provided where this runs into [map]. */
    fun collectInto(map: MutableMap<Any?, Any?>) {
        map.putAll(currentCompositionLocalMap.values)
    }
}
