/*
 * Places children left to right on one line with a 4.dp gap, keeping only the leading run that
 * fits the maximum width; the layout is as wide as that run and as tall as its tallest child.
 */
package app.player

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

object WarningsFlowLayout : MeasurePolicy {

    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val gapPx = 4.dp.roundToPx()

        // Only the width is capped, so each child may choose any height.
        val placeables = measurables.map { measurable ->
            measurable.measure(Constraints(maxWidth = constraints.maxWidth))
        }

        // Keep only the children that fit on a single line
        var visibleWidth = 0
        var visibleCount = 0
        for (placeable in placeables) {
            val widthNeeded = if (visibleCount == 0) placeable.width else visibleWidth + gapPx + placeable.width
            // Stops at the first child that overflows, even if a later, narrower one would fit.
            if (widthNeeded > constraints.maxWidth) break
            visibleWidth = widthNeeded
            visibleCount++
        }

        val visible = placeables.take(visibleCount)
        val height = if (visible.isEmpty()) 0 else visible.maxOf { it.height }

        return layout(visibleWidth, height) {
            var xOffset = 0
            for (placeable in visible) {
                placeable.placeRelative(xOffset, 0)
                xOffset += placeable.width + gapPx
            }
        }
    }
}
