/*
 * Paints a placeholder preview of a card layout into a DrawScope, as a callable that can be passed
 * wherever a draw lambda is expected. Variant 0 draws a vertical grid, and any other value draws
 * three horizontal tracks. The scale value shifts the cards, so redrawing with a changing scale
 * animates a scroll.
 */
package app.ui2

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class PreviewFrameDrawer(val variant: Int, val colorA: Color, val scale: Float, val colorB: Color) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val w = scope.size.width
        val h = scope.size.height
        when (variant) {
            // Grid of five cards per row, scrolled vertically by scale
            0 -> {
                // Every size comes from the canvas. With w = 1000, the margin is 25, and six
                // margins leave 850 for five cards 170 wide and 238 tall, giving a row pitch of
                // 263.
                val margin = w * 0.025f
                val cardWidth = (w - margin * 6) / 5
                val cardHeight = cardWidth * 1.4f
                val rowHeight = cardHeight + margin
                val cornerRadius = h * 0.015f
                // A scale of 1 lifts the grid by three rows. The five extra rows counted below
                // keep the bottom filled while it is scrolled.
                val scroll = rowHeight * scale * 3f
                val rows = (h / rowHeight).toInt() + 5
                for (row in 0..rows) {
                    val y = margin + row * rowHeight - scroll
                    if (y + cardHeight > 0 && y < h) {
                        // Rows repeat as two colorA rows followed by one colorB row.
                        val color = if (row % 3 < 2) colorA else colorB
                        for (col in 0 until 5) {
                            val cx = margin + col * (cardWidth + margin)
                            scope.drawRoundRect(color, Offset(cx, y), Size(cardWidth, cardHeight), CornerRadius(cornerRadius, cornerRadius))
                        }
                    }
                }
            }
            // Three rows of cards; only the middle one is scrolled horizontally by scale
            else -> {
                val margin = h * 0.04f
                val trackHeight = (h - margin * 4) / 3
                val cardWidth = w / 5.5f
                val cardHeight = trackHeight * 0.85f
                val cardSpacing = w / 40f
                // Despite its name, this is the horizontal pitch of one card plus its gap. With w
                // = 1100, that is 200 + 27.5 = 227.5.
                val rowHeight = cardWidth + cardSpacing
                val cornerRadius = h * 0.02f
                val scroll = rowHeight * scale * 2f
                // Four cards beyond what fits, plus the inclusive loop, cover the middle track's
                // shift of up to two pitches.
                val cards = (w / rowHeight).toInt() + 4
                for (row in 0..2) {
                    val y = margin + row * (trackHeight + margin) + (trackHeight - cardHeight) / 2
                    if (row == 1) {
                        for (col in 0..cards) {
                            val cx = cardSpacing * 2 + col * rowHeight - scroll
                            if (cx + cardWidth > 0 && cx < w) scope.drawRoundRect(colorA, Offset(cx, y), Size(cardWidth, cardHeight), CornerRadius(cornerRadius, cornerRadius))
                        }
                    } else {
                        // The outer tracks do not move and hold at most seven cards. A card is
                        // skipped if it would start past the right edge.
                        for (col in 0 until 7) {
                            val cx = cardSpacing * 2 + col * rowHeight
                            if (cx < w) scope.drawRoundRect(colorB, Offset(cx, y), Size(cardWidth, cardHeight), CornerRadius(cornerRadius, cornerRadius))
                        }
                    }
                }
            }
        }
    }
}
