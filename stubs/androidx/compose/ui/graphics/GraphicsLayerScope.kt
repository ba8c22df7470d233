// Stand-in for androidx.compose.ui.graphics.GraphicsLayerScope: the layer properties a graphicsLayer block sets.
package androidx.compose.ui.graphics

import androidx.compose.ui.unit.Density

open class GraphicsLayerScope : Density {
    var scaleX = 1f
    var scaleY = 1f
    var alpha = 1f
    var translationX = 0f
    var translationY = 0f
    var shadowElevation = 0f
    var ambientShadowColor: Color = Color.Black
    var spotShadowColor: Color = Color.Black
    var rotationX = 0f
    var rotationY = 0f
    var rotationZ = 0f
    var cameraDistance = 8f
    var clip = false
    var shape: Shape = RectangleShape
    var compositingStrategy = CompositingStrategy.Auto
    var transformOrigin = TransformOrigin.Center
    var renderEffect: Any? = null
    override val density = 1f
    override val fontScale = 1f

    /** Lowered code's setters: b alpha, q scaleX, u scaleY, B transformOrigin. */
    fun b(value: Float) {
        alpha = value
    }

    fun q(value: Float) {
        scaleX = value
    }

    fun u(value: Float) {
        scaleY = value
    }

    fun B(origin: TransformOrigin) {
        transformOrigin = origin
    }

    /** Lowered code's setter of the compositing strategy, from its int value. */
    fun h(strategy: Int) {
        compositingStrategy = CompositingStrategy(strategy)
    }
}
