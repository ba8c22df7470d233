// Stand-in for androidx.compose.ui.input.pointer.PointerInputScope: gesture detectors register their handlers here
// (there is no touch input; a tap handler becomes the node's click).
package androidx.compose.ui.input.pointer

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

open class PointerInputScope : Density {
    override val density: Float = 1f
    override val fontScale: Float = 1f
    val size: IntSize = IntSize.Zero
    var onTap: ((Offset) -> Unit)? = null
    var onLongPress: ((Offset) -> Unit)? = null
}
