// Stand-in for androidx.compose.ui.layout's OnGloballyPositionedElement and OnSizeChangedModifier: called after each pass.
package androidx.compose.ui.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize

class PositionedElement(val onPositioned: ((LayoutCoordinates) -> Unit)?, val onSizeChanged: ((IntSize) -> Unit)?) : Modifier.Element

fun Modifier.onGloballyPositioned(onGloballyPositioned: (LayoutCoordinates) -> Unit): Modifier =
    then(PositionedElement(onGloballyPositioned, null))

fun Modifier.onPlaced(onPlaced: (LayoutCoordinates) -> Unit): Modifier = then(PositionedElement(onPlaced, null))

/**
 * Gets IntSize.Zero every pass; Compose reports only real size changes.
 */
fun Modifier.onSizeChanged(onSizeChanged: (IntSize) -> Unit): Modifier = then(PositionedElement(null, onSizeChanged))
