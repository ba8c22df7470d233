// Stand-in for render.LayerRendering, an invented-package name of drawLayer (GraphicsLayer drawing): no renderer
// here, so drawing a layer draws nothing.
package render

import drawing.LayerDrawScope
import layers.Layer

object LayerRendering {
    @JvmStatic fun drawLayer(scope: LayerDrawScope, layer: Layer) {}
}
