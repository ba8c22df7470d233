/*
 * Measures a child so it extends past its parent by the given padding on both sides, while
 * reporting only the parent's width.
 */
package app.library2

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

class PaddedLayoutMeasure(private val horizontalPadding: Dp) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(
        scope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        // Total extra width in pixels, counting the padding once for each side.
        val paddingPx = with(scope) { horizontalPadding.roundToPx() } * 2
        // Widen the content so it extends into the horizontal padding
        val placeable = measurable.measure(
            constraints.copy(
                minWidth = constraints.minWidth + paddingPx,
                maxWidth = constraints.maxWidth + paddingPx,
            ),
        )
        // For 16 dp at density 2, paddingPx is 64, so a fixed 1000 px slot measures the child at
        // 1064, reports 1000 and shifts the child 32 px left.
        return scope.layout(placeable.width - paddingPx, placeable.height) {
            placeable.place(-paddingPx / 2, 0)
        }
    }
}
