/*
 * Builds the content lambda for an AnimatedContent that switches profile backdrops, keyed by a
 * nullable BackgroundSource. Catalog sources and custom URLs each fill the whole area with their
 * own component. The five colour parameters are read only by the null fallback, so callers pass in
 * the overlay and fade tones.
 */
package app.ui.profile

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import components.CatalogBackground
import components.CustomUrlBackground

// Shows the selected backdrop, or a gradient fallback when no background is set.
internal fun profileBackgroundContent(
    overlayStart: Color,
    overlayMiddle: Color,
    overlayEnd: Color,
    fadeStart: Color,
    fadeMiddle: Color,
): @Composable AnimatedContentScope.(BackgroundSource?) -> Unit = { background ->
    when (background) {
        is CatalogBackgroundSource -> CatalogBackground(background.background, Modifier.fillMaxSize())
        is CustomUrlBackgroundSource -> CustomUrlBackground(background.url, null, Modifier.fillMaxSize())
        // The fallback stacks two gradients: a horizontal overlay with its middle stop at 42%
        // width, then a vertical fade that is fully transparent from 72% height down. Offscreen
        // compositing renders both into a separate layer before blending it with whatever lies
        // behind.
        null -> Box(
            Modifier
                .fillMaxSize()
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                .background(
                    Brush.horizontalGradient(
                        0f to overlayStart,
                        0.42f to overlayMiddle,
                        1f to overlayEnd,
                    )
                )
                .background(
                    Brush.verticalGradient(
                        0f to fadeStart,
                        0.45f to fadeMiddle,
                        0.72f to Color.Transparent,
                        1f to Color.Transparent,
                    )
                )
        )
    }
}
