package app.ui.detail

import drawing.DrawScope

/**
 * Draw-behind callback: a rounded rect over the whole area, then a rounded rect of
 * [outlineWidth] from the left edge at full height.
 */
class OutlineDrawBehind(
    val backgroundColor: Long,
    val strokeColor: Long,
    val fillColor: Long,
    val outlineWidth: Float
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        // Drawn first, so the second rect paints over it.
        drawScope.drawRoundedRect(color = backgroundColor, cornerRadius = strokeColor)

        // The low 32 bits of size hold the height as float bits.
        val height = Float.fromBits((drawScope.size and 4294967295L).toInt())
        // Width in the high 32 bits, height in the low 32 bits.
        val insetSize = (outlineWidth.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 4294967295L)
        // For example, outlineWidth 4f and height 100f give a 4 x 100 rect.
        drawScope.drawRoundedRect(color = fillColor, size = insetSize, cornerRadius = strokeColor)
    }
}
