package app.sync4

import app.catalog.AddonScreenKt
import androidx.compose.foundation.layout.b_2
import app.ui.collections.CollectionItemComposables
import app.ui.compose.ComponentColorFactory
import graphics.ColorFactory
import shape.ColorFilters
import app.theme.RadiusDefaults

// Branches 5 and 26 to 28 of ComposableBlockDispatcher.invoke's when (blockIndex), moved aside unchanged.

            5 -> {
                val modifier = b_2.f(ModifierCompanion.instance, 1.0f)
                // This surface uses a fixed color value instead of a theme color, so it does not
                // follow ColorsLocal.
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
            // Indexes 26 to 28 differ only in the header string, and sectionHeader takes the
            // composer before the title.
            26 -> CollectionItemComposables.sectionHeader(
                0,
                composerRef,
                ComposeHelpers.stringResource(R.string.collections_editor_trakt_search_results, composerRef),
            )
            27 -> CollectionItemComposables.sectionHeader(
                0,
                composerRef,
                ComposeHelpers.stringResource(R.string.collections_editor_trakt_trending, composerRef),
            )
            28 -> CollectionItemComposables.sectionHeader(
                0,
                composerRef,
                ComposeHelpers.stringResource(R.string.collections_editor_trakt_popular, composerRef),
            )
