// Only a frame for variants 0, 6 and 7 of app.player.GraphicsEffectBlock (GraphicsEffectBlock.kt) moved aside unchanged:
// they need Compose's Paint, ColorMatrix (setToScale), ColorFilter.colorMatrix, drawIntoCanvas (saveLayer, restore) and
// CacheDrawScope size/density, FilterBoundsPadding, theme.AppSizes.blurRadius and theme.Dimens baseOffset/inset, which no
// file of src or stubs declares; the class and when lines are only a frame.
package app.player

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import dev.chrisbanes.haze.HazeEffectScope
import dev.chrisbanes.haze.HazeStyle
import theme.AppSizes
import theme.Dimens
import kotlin.math.roundToInt

internal class GraphicsEffectBlockPending(private val amount: Float, private val variant: Int) {
    fun invokePending(scope: Any?): Any? = when (variant) {
        7 -> {
            val hazeScope = scope as HazeEffectScope
            hazeScope.blurRadius = AppSizes.blurRadius * amount
            // Noise grows linearly with amount, reaching 0.04 at amount 1.
            hazeScope.noiseFactor = amount * 0.04f
            hazeScope.style = HazeStyle()
            Unit
        }

        // amount is in dp here and only shifts the vertical offset.
        6 -> with(scope as Density) {
            IntOffset(
                (Dimens.baseOffset - Dimens.inset).roundToPx(),
                (Dimens.baseOffset + amount.dp).roundToPx(),
            )
        }

        // Brightness filter: scales the RGB channels and draws the content through a filtered layer.
        0 -> {
            val drawScope = scope as CacheDrawScope
            val paint = Paint()
            // Multiplies R, G and B by amount and leaves alpha; 1 keeps colors, 0.5 halves
            // brightness.
            val matrix = ColorMatrix().apply { setToScale(amount, amount, amount, 1.0f) }
            paint.colorFilter = ColorFilter.colorMatrix(matrix)
            val bounds = Rect(Offset.Zero, drawScope.size)
            // Pads the layer on every side so content drawn slightly beyond the node is still
            // filtered.
            val expansion = drawScope.density * FilterBoundsPadding
            val expandedBounds = Rect(
                bounds.left - expansion,
                bounds.top - expansion,
                bounds.right + expansion,
                bounds.bottom + expansion,
            )
            drawScope.onDrawWithContent {
                drawIntoCanvas { canvas ->
                    canvas.saveLayer(expandedBounds, paint)
                    drawContent()
                    canvas.restore()
                }
            }
        }

        else -> Unit
    }
}
