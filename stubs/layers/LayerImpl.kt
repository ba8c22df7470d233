// Stand-in for layers.LayerImpl, an invented-package name of androidx.compose.ui.graphics.layer's GraphicsLayerImpl:
// holds the render effect set on the layer.
package layers

import graphics.RenderEffectHandle

class LayerImpl {
    var renderEffect: RenderEffectHandle? = null
}
