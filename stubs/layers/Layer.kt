// Stand-in for layers.Layer, an invented-package name of androidx.compose.ui.graphics.layer.GraphicsLayer: keeps its
// alpha and its implementation's render effect.
package layers

class Layer {
    val impl: LayerImpl = LayerImpl()
    var alpha: Float = 1f
        private set

    fun setAlpha(value: Float) {
        alpha = value
    }
}
