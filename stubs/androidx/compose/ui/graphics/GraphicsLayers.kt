// Stand-in for androidx.compose.ui.graphics' graphicsLayer modifiers (GraphicsLayerModifierKt); the block runs, nothing is drawn.
package androidx.compose.ui.graphics

import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier

/**
 * Runs the block once, on a scope that is then discarded, unlike Compose, which applies it to the
 * layer when the node is drawn.
 */
fun Modifier.graphicsLayer(block: GraphicsLayerScope.() -> Unit): Modifier {
    GraphicsLayerScope().block()
    return then(NamedModifier("graphicsLayer", listOf(block)))
}

fun Modifier.graphicsLayer(
    scaleX: Float = 1f,
    scaleY: Float = 1f,
    alpha: Float = 1f,
    translationX: Float = 0f,
    translationY: Float = 0f,
): Modifier = then(NamedModifier("graphicsLayer", listOf(scaleX, scaleY, alpha, translationX, translationY)))
