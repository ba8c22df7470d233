package splash

import androidx.compose.ui.graphics.GraphicsLayerScope
import app.player.GraphicsEffectBlock

/** The splash's fade layer: app.player.GraphicsEffectBlock of that kind (5: the layer's alpha). */
@Suppress("UNCHECKED_CAST", "FunctionName")
internal fun SplashAlphaLayer(alpha: Float, kind: Int): (GraphicsLayerScope) -> Unit =
    GraphicsEffectBlock(alpha, kind) as (GraphicsLayerScope) -> Unit
