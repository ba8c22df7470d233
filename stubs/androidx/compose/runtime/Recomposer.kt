// Stand-in for androidx.compose.runtime.Recomposer: makes the composer a host runs its content with.
package androidx.compose.runtime

object Recomposer {
    /** A new composer of the class that every composer name (real, minified, invented) is a supertype of. */
    fun newComposer(): ComposerImpl = runtime.ComposerImpl()
}
