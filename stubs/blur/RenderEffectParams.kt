// Stand-in for blur.RenderEffectParams, an invented-package name of the blur library's render-effect cache key.
package blur

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

data class RenderEffectParams(
    val blurRadius: Float,
    val noiseFactor: Float,
    val scale: Float,
    val contentSize: Size,
    val contentOffset: Offset,
    val tints: List<Any?>,
    val tintAlphaModulate: Float,
    val mask: Any?,
    val blurTileMode: Int,
)
