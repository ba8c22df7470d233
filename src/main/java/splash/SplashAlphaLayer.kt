package splash

import androidx.compose.ui.graphics.GraphicsLayerScope

/** Graphics-layer block that draws the startup splash at [alpha]. */
class SplashAlphaLayer(private val alpha: Float) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.alpha = alpha
    }
}
