/*
 * Implements one function type whose kind picks its role: kind 0 receives a cache draw scope and
 * registers a kind-1 copy as its draw-behind block, while kind 1 draws the image at the current
 * alpha.
 */
package app.ui.detail

import androidx.compose.runtime.State
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntSize

class RatingGlowDrawer(
    val alphaState: State<Number>,
    val image: ImageBitmap,
    val kind: Int,
) : Function1<Any, Any> {
    override operator fun invoke(p0: Any): Any {
        return when (this.kind) {
            0 -> {
                val cacheScope = p0 as CacheDrawScope
                // The cast relies on a Function1 instance also serving as a DrawScope receiver
                // lambda.
                @Suppress("UNCHECKED_CAST")
                cacheScope.onDrawBehind(RatingGlowDrawer(this.alphaState, this.image, 1) as DrawScope.() -> Unit)
            }
            else -> {
                val drawScope = p0 as DrawScope
                // Draws the image stretched over the whole area, only while it is visible.
                if (this.alphaState.value.toFloat() > 0f) {
                    drawScope.drawImage(
                        image = this.image,
                        dstSize = IntSize(drawScope.size.width.toInt(), drawScope.size.height.toInt()),
                        alpha = this.alphaState.value.toFloat(),
                    )
                }
                // The draw block yields Unit, whereas kind 0 returns the onDrawBehind result.
                Unit
            }
        }
    }
}
