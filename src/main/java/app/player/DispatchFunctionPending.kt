// Only a frame for modes 1, 3 and 4 of app.player.DispatchFunction (DispatchFunction.kt) moved aside unchanged: they
// need g1.e_2 (cancel), the Compose Matrix with LayoutCoordinates.transformFrom, and q2.d0_2, which no file of src or
// stubs defines; the function and when lines are only a frame.
package app.player

import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates

internal fun invokePending(target: Any?, mode: Int, p1: Any?): Any? {
        when (mode) {
            1 -> {
                (target as g1.e_2).cancel()
                return Unit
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

        }
        return null
}
