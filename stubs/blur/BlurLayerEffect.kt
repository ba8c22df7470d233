// Stand-in for blur.BlurLayerEffect, an invented-package name of the blur library's layer effect: its node and the
// render effect last built for it.
package blur

import graphics.RenderEffectHandle

class BlurLayerEffect(val node: BlurEffectNode) {
    var renderEffect: RenderEffectHandle? = null
}
