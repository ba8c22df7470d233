// Stand-in for androidx.compose.ui.Alignment: where content sits in its box (nothing is measured here).
package androidx.compose.ui

/**
 * Has no align method, unlike Compose's Alignment, which computes where content sits within its
 * space.
 */
interface Alignment {
    interface Horizontal
    interface Vertical

    data class Bias(val horizontal: Float, val vertical: Float) : Alignment
    data class HorizontalBias(val bias: Float) : Horizontal
    data class VerticalBias(val bias: Float) : Vertical

    companion object {
        val TopStart: Alignment = Bias(-1f, -1f)
        val TopCenter: Alignment = Bias(0f, -1f)
        val TopEnd: Alignment = Bias(1f, -1f)
        val CenterStart: Alignment = Bias(-1f, 0f)
        val Center: Alignment = Bias(0f, 0f)
        val CenterEnd: Alignment = Bias(1f, 0f)
        val BottomStart: Alignment = Bias(-1f, 1f)
        val BottomCenter: Alignment = Bias(0f, 1f)
        val BottomEnd: Alignment = Bias(1f, 1f)
        val Top: Vertical = VerticalBias(-1f)
        val CenterVertically: Vertical = VerticalBias(0f)
        val Bottom: Vertical = VerticalBias(1f)
        val Start: Horizontal = HorizontalBias(-1f)
        val CenterHorizontally: Horizontal = HorizontalBias(0f)
        val End: Horizontal = HorizontalBias(1f)
    }
}
