// Stand-in for androidx.compose.ui.draw's modifiers (clip, alpha, drawBehind, ...): kept on the node, not drawn.
package androidx.compose.ui.draw

import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

fun Modifier.clip(shape: Shape): Modifier = then(NamedModifier("clip", listOf(shape)))

fun Modifier.alpha(alpha: Float): Modifier = then(NamedModifier("alpha", listOf(alpha)))

fun Modifier.scale(scale: Float): Modifier = then(NamedModifier("scale", listOf(scale)))

fun Modifier.rotate(degrees: Float): Modifier = then(NamedModifier("rotate", listOf(degrees)))

fun Modifier.blur(radius: Dp): Modifier = then(NamedModifier("blur", listOf(radius)))

/**
 * clip defaults to false here; in Compose it defaults to elevation > 0.dp.
 */
fun Modifier.shadow(elevation: Dp, shape: Shape = androidx.compose.ui.graphics.RectangleShape, clip: Boolean = false): Modifier =
    then(NamedModifier("shadow", listOf(elevation, shape, clip)))

fun Modifier.drawBehind(onDraw: DrawScope.() -> Unit): Modifier = then(NamedModifier("drawBehind", listOf(onDraw)))

fun Modifier.drawWithContent(onDraw: ContentDrawScope.() -> Unit): Modifier =
    then(NamedModifier("drawWithContent", listOf(onDraw)))

fun Modifier.clipToBounds(): Modifier = then(NamedModifier("clipToBounds"))
