package app.player

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import dev.chrisbanes.haze.HazeEffectScope
import dev.chrisbanes.haze.HazeStyle
import theme.AppSizes
import theme.Dimens
import kotlin.math.roundToInt

internal class GraphicsEffectBlock(
    private val amount: Float,
    private val variant: Int,
) : Function1<Any?, Any?> {
    override fun invoke(scope: Any?): Any? = when (variant) {
        // Horizontal shift only; amount is in pixels and rounded, so 12.6 gives 13.
        9 -> IntOffset(amount.roundToInt(), 0)

        8 -> {
            val layer = scope as GraphicsLayerScope
            layer.alpha = amount
            // Scale tracks alpha from 0.97 to 1.0, so amount 0.5 gives 0.985.
            val effect = 0.97f + amount * 0.03f
            layer.scaleX = effect
            layer.scaleY = effect
            // Scales from the top-left corner rather than the center.
            layer.transformOrigin = TransformOrigin(0.0f, 0.0f)
            Unit
        }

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

        5 -> {
            val layer = scope as GraphicsLayerScope
            layer.alpha = amount
            Unit
        }

        4 -> {
            val layer = scope as GraphicsLayerScope
            layer.alpha = amount
            Unit
        }

        // Back face of a flip: visible only once the rotation passes 90 degrees.
        3 -> {
            val layer = scope as GraphicsLayerScope
            // The back face starts 180 degrees behind, so at amount 180 it faces the viewer.
            val angle = amount - 180.0f
            layer.rotationY = angle
            // Same distance as the front face, so both halves share one perspective.
            layer.cameraDistance = layer.density * 18.0f
            layer.alpha = if (amount > 90.0f) 1.0f else 0.0f
            Unit
        }

        // Front face of a flip: visible up to 90 degrees of rotation.
        2 -> {
            val layer = scope as GraphicsLayerScope
            layer.rotationY = amount
            layer.cameraDistance = layer.density * 18.0f
            // At exactly 90 the front face shows; the back face appears only above 90, so both are
            // never visible together.
            layer.alpha = if (amount <= 90.0f) 1.0f else 0.0f
            Unit
        }

        1 -> {
            val layer = scope as GraphicsLayerScope
            layer.scaleX = amount
            layer.scaleY = amount
            Unit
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

        else -> {
            val layer = scope as GraphicsLayerScope
            layer.alpha = amount
            // Offscreen applies alpha to the flattened result, so overlapping children do not show
            // through each other.
            layer.compositingStrategy = CompositingStrategy.Offscreen
            Unit
        }
    }
}
