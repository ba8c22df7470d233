/*
 * Draws a surface whose shape comes from the theme's medium radius and whose colors come from one
 * fixed color value, with AddonScreenKt.composableSingleton2 as its content and null as its fourth
 * argument.
 */
package app.sync4

import app.catalog.AddonScreenKt
import androidx.compose.foundation.layout.b_2
import app.ui.compose.ComponentColorFactory
import graphics.ColorFactory
import shape.ColorFilters
import app.theme.RadiusDefaults

// Branch 5 of ComposableBlockDispatcher.invoke's when (blockIndex), moved aside unchanged.

            5 -> {
                val modifier = b_2.f(ModifierCompanion.instance, 1.0f)
                // The colors are built within the current composer, which is passed along with 6
                // as given.
                val colors = ComponentColorFactory.colors(ColorFactory.color(4279908956L), composerRef, 6)
                ComposeHelpers.surface(
                    modifier,
                    ColorFilters.of(RadiusDefaults.radius.medium),
                    colors,
                    null,
                    AddonScreenKt.composableSingleton2,
                    composerRef,
                    196614,
                )
            }
