package app.player

import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates

// Each mode is a separate callback sharing this class; target holds what the callback captured.
internal class DispatchFunction(
    var target: Any?,
    private val mode: Int,
) : Function1<Any?, Any?> {

    /**
     * Mode 4 with a null target, so invoking it sets nothing.
     */
    constructor() : this(null, 4)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                // The element is read and discarded; an index out of range throws.
                val index = (p1 as Number).toInt()
                (target as List<*>)[index]
                return null
            }

            1 -> {
                (target as g1.e_2).cancel()
                return Unit
            }

            2 -> {
                val event = (p1 as o2.b_2).a
                val handled: Boolean
                // Calls the target and reports true only when the action is 0 and the key check
                // passes.
                if (event.action == 0 && o2.a_2.a(o2.d_2.a(event.keyCode), o2.a_2.d)) {
                    (target as Function0<*>).invoke()
                    handled = true
                } else {
                    handled = false
                }
                return handled
            }

            3 -> {
                val matrix = p1 as Matrix
                val coordinates = target as LayoutCoordinates
                // A detached layout leaves the matrix unchanged.
                if (coordinates.isAttached) {
                    coordinates.findRootCoordinates().transformFrom(coordinates, matrix)
                }
                return Unit
            }

            4 -> {
                val enabled = p1 as Boolean
                // A null holder is skipped.
                val holder = target as q2.d0_2?
                if (holder != null) {
                    holder.d = enabled
                }
                return Unit
            }

            // Comparator for searching a list of pairs by their string key.
            else -> return compareValues((p1 as Pair<*, *>).first as String, target as Comparable<String>?)
        }
    }
}
