package app.ui2

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CardDepthSurface

/** The card depth effect of the screen (layout settings' depth style); off without a provider. */
val LocalCardDepthStyle = staticCompositionLocalOf { CardDepthStyle() }

/**
 * The depth effect on a card of [surface]: while [style] is on and covers that surface, a shadow
 * whose elevation follows the edge strength (0..100 gives 0..12 dp), raised by [focusProgress]
 * (0 to 1) while the card is focused. Otherwise the modifier is unchanged.
 */
fun Modifier.cardDepth(shape: Shape, surface: CardDepthSurface, style: CardDepthStyle, focusProgress: Float): Modifier {
    if (!style.enabled || !style.isSurfaceEnabled(surface)) return this
    val elevation = style.edgeStrength.coerceIn(0, 100) * 0.12f * (1f + focusProgress.coerceIn(0f, 1f))
    return shadow(elevation.dp, shape)
}

/** [cardDepth] under the name the poster and folder cards call it by. */
fun Modifier.cardDepthEffect(shape: Shape, surface: CardDepthSurface, style: CardDepthStyle, focusProgress: Float): Modifier =
    cardDepth(shape, surface, style, focusProgress)

/** The landscape-posters flag (components.LocalLandscapePosters) under the name the see-all grid's cells import it by. */
val LocalLandscapePosters = components.LocalLandscapePosters

/** Whether landscape posters show the title's backdrop in place of its landscape poster; off without a provider. */
val LocalPreferBackdrops = staticCompositionLocalOf { false }
