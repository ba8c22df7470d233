// Stand-in for androidx.compose.ui.graphics.drawscope.CanvasDrawScope: the draw scope that holds a node's size; d() is
// getSize under its lowered name, the size packed as two float bits (width high, height low).
package androidx.compose.ui.graphics.drawscope

import androidx.compose.ui.geometry.Size

open class CanvasDrawScope(override var size: Size = Size.Zero) : DrawScope() {
    fun d(): Long = (size.width.toRawBits().toLong() shl 32) or (size.height.toRawBits().toLong() and 0xffffffffL)
}
