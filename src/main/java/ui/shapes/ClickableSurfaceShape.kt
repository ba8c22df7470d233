/*
 * Holds one y0 value for each surface state: default, focused, pressed, disabled and
 * focused-disabled.
 */
package ui.shapes

import d2.y0

data class ClickableSurfaceShape(
    val shape: y0,
    val focusedShape: y0,
    val pressedShape: y0,
    val disabledShape: y0,
    val focusedDisabledShape: y0
)
