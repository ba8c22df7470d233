// Stand-in for androidx.compose.ui.layout.LayoutCoordinates: a node's place and size (nothing is laid out here, so
// every node sits at the origin with no size).
package androidx.compose.ui.layout

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntSize

open class LayoutCoordinates {
    val size: IntSize = IntSize.Zero
    val isAttached: Boolean = true
    val parentLayoutCoordinates: LayoutCoordinates? = null
    fun localToWindow(relativeToLocal: Offset): Offset = relativeToLocal
    fun localToRoot(relativeToLocal: Offset): Offset = relativeToLocal
    fun localBoundingBoxOf(sourceCoordinates: LayoutCoordinates, clipBounds: Boolean = true): Rect = Rect.Zero
}

fun LayoutCoordinates.positionInWindow(): Offset = Offset.Zero
fun LayoutCoordinates.positionInRoot(): Offset = Offset.Zero
fun LayoutCoordinates.boundsInWindow(): Rect = Rect.Zero
fun LayoutCoordinates.boundsInRoot(): Rect = Rect.Zero
fun LayoutCoordinates.findRootCoordinates(): LayoutCoordinates = this
