/*
 * Modifier element that builds a ShadowPainter from shape, blur radius and color, then on update
 * copies the new values onto the existing node and invalidates its glow.
 */
package app.ui2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.ModifierNodeElement

internal data class CardGlowElement(
    val shape: Shape,
    val glowBlurRadiusPx: Float,
    val color: Color
) : ModifierNodeElement<ShadowPainter>() {
    override fun create() = ShadowPainter(shape, glowBlurRadiusPx, color)
    override fun update(node: ShadowPainter) {
        node.shape = shape
        node.glowBlurRadiusPx = glowBlurRadiusPx
        node.color = color
        node.invalidateGlow()
    }
}
