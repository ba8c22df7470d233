/*
 * Applies one graphics effect chosen by variant, driven by a single float amount: alpha fades,
 * uniform scaling, a two-face Y-axis flip, or, for variant 9, a horizontal IntOffset. The layer
 * variants cast the untyped scope to GraphicsLayerScope, so callers must pass a layer scope for
 * them, and they return Unit. Variant 9 ignores the scope and returns the offset value instead.
 */
package app.player

import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

internal class GraphicsEffectBlock(
    private val amount: Float,
    private val variant: Int,
) : Function1<Any?, Any?> {
    override fun invoke(scope: Any?): Any? = when (variant) {
        // Rounds to the nearest pixel, e.g. amount 12.6 gives IntOffset(13, 0).
        9 -> IntOffset(amount.roundToInt(), 0)

        // Variants 0, 6 and 7 stand in left-out GraphicsEffectBlockPending.kt: they need Compose's Paint, ColorMatrix and
        // drawIntoCanvas, FilterBoundsPadding, theme.AppSizes.blurRadius and Dimens.baseOffset/inset, which no file declares.
        0, 6, 7 -> TODO("GraphicsEffectBlock variant $variant: see GraphicsEffectBlockPending.kt")

        8 -> {
            val layer = scope as GraphicsLayerScope
            layer.alpha = amount
            // Scale grows from 0.97 at amount 0 to 1.0 at amount 1, e.g. 0.5 gives 0.985, so
            // fading in also zooms slightly out of the top-left origin set below.
            val effect = 0.97f + amount * 0.03f
            layer.scaleX = effect
            layer.scaleY = effect
            layer.transformOrigin = TransformOrigin(0.0f, 0.0f)
            Unit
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
            // Offsets the angle by 180 so this face trails the front face, e.g. amount 120 rotates
            // it to -60 degrees.
            val angle = amount - 180.0f
            layer.rotationY = angle
            // Multiplying by density keeps the perspective depth the same across screen densities.
            layer.cameraDistance = layer.density * 18.0f
            // Hands over exactly at 90 degrees, the mirror of the front face's test, so only one
            // face is visible at a time.
            layer.alpha = if (amount > 90.0f) 1.0f else 0.0f
            Unit
        }

        // Front face of a flip: visible up to 90 degrees of rotation.
        2 -> {
            val layer = scope as GraphicsLayerScope
            layer.rotationY = amount
            layer.cameraDistance = layer.density * 18.0f
            layer.alpha = if (amount <= 90.0f) 1.0f else 0.0f
            Unit
        }

        1 -> {
            val layer = scope as GraphicsLayerScope
            layer.scaleX = amount
            layer.scaleY = amount
            Unit
        }

        else -> {
            val layer = scope as GraphicsLayerScope
            layer.alpha = amount
            // Offscreen compositing applies alpha to the whole layer at once, not to each
            // overlapping draw separately.
            layer.compositingStrategy = CompositingStrategy.Offscreen
            Unit
        }
    }
}
