// Stand-in for androidx.compose.foundation.lazy.grid.GridCells: how many columns a grid has.
package androidx.compose.foundation.lazy.grid

import androidx.compose.ui.unit.Dp

sealed class GridCells {
    data class Fixed(val count: Int) : GridCells()
    data class Adaptive(val minSize: Dp) : GridCells()
    data class FixedSize(val size: Dp) : GridCells()
}
