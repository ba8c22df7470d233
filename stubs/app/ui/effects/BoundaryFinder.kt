// Stand-in for app.ui.effects.BoundaryFinder, the minified androidx.compose.foundation text BoundaryFunction: the packed
// range (start high, end low) of the unit around an offset.
package app.ui.effects

import androidx.datastore.preferences.protobuf.o_2

fun interface BoundaryFinder {
    fun find(offset: Int, info: o_2): Long

    companion object {
        /** Words, as the selectable's layout finds them. */
        @JvmField
        val WORD = BoundaryFinder { offset, info -> info.e.wordBoundary(offset) }
    }
}
