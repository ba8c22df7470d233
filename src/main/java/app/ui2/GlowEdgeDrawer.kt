/*
 * Draws the content and then, only when enabled is false, lays a vertical accent-colour gradient
 * over the lower 55 % of the area.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

class GlowEdgeDrawer(
    val enabled: Boolean,
    val accentColor: Color,
) : (ContentDrawScope) -> Unit {

    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
        if (!enabled) {
            // The band starts at 45 % of the height. For a height of 200 px it starts at 90 px and
            // covers the last 110 px.
            val bandHeight = 0.45f * scope.size.height
            // The stops are relative to startY..endY: transparent at the top of the band, alpha
            // 0.7 at 60 % of it, and alpha 0.95 at the bottom.
            val glowBrush = Brush.verticalGradient(
                0f to Color.Transparent,
                0.6f to accentColor.copy(alpha = 0.7f),
                1f to accentColor.copy(alpha = 0.95f),
                startY = bandHeight,
                endY = scope.size.height
            )
            // The rectangle reaches 2 px past the left and right edges and 4 px past the bottom
            // edge.
            scope.drawRect(
                brush = glowBrush,
                topLeft = Offset(-2f, bandHeight),
                size = Size(scope.size.width + 4f, scope.size.height - bandHeight + 4f)
            )
        }
    }

}
