// Stand-in for the blur library's effect node (invented-package name blur.BlurEffectNode): the blur settings a
// layer effect reads, and the bits of what changed since the effect was last built.
package blur

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

class BlurEffectNode {
    var dirtyFlags: Int = 0
    var size: Size = Size.Zero
    var layerOffset: Offset = Offset.Zero
    var progressive: Any? = null
    var alpha: Float = 1f
    var blurRadius: Float = 0f
    var noiseFactor: Float = 0f
    var scale: Float = 1f
    var tints: List<Any?> = emptyList()
}
