package app.sync4

import app.catalog.AddonScreenKt
import androidx.compose.foundation.layout.b_2
import app.ui.collections.CollectionItemComposables
import app.ui.compose.ComponentColorFactory
import graphics.ColorFactory
import layout.Arrangement2
import layout.BoxLayout
import layout.RowLayout
import app.ui2.LoadingIndicator
import node.NodeUpdaters
import runtime.Updater
import shape.ColorFilters
import text.TextStyle
import app.theme.RadiusDefaults
import ui.Alignment
import ui.ComposedModifier

// Branches 5, 9, 10, 13 and 26 to 28 of ComposableBlockDispatcher.invoke's when (blockIndex), moved aside unchanged.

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
            // Index 10 is identical to this branch except for the label string, so a layout change
            // here likely belongs in both.
            9 -> {
                val tokens = LayoutTokenDefaults.tokens
                val horizontal = tokens.xl
                val vertical = tokens.sm
                val companion = ModifierCompanion.instance
                val modifier = BoxComposables.paddingSymmetric(companion, horizontal, vertical)
                val measurePolicy = RowLayout.rowMeasurePolicy(
                    Arrangement2.start,
                    Alignment.centerVertically,
                    composerRef,
                    48,
                )
                // The key hash and local map are read before the node is started, so they describe
                // the enclosing composition position.
                val keyHash = composerImpl.compoundKeyHash.hashCode()
                val localMap = composerImpl.currentLocalMap()
                val materialized = ComposedModifier.materialize(composerRef, modifier)
                val factory = NodeUpdaters.nodeFactory
                // Emit the row node and apply its measure policy, locals, key hash and modifier.
                composerImpl.startReusableNode()
                // On first composition a new node comes from the factory. On recomposition the
                // existing node is reused, and the updaters below only apply values that changed.
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                // These updates must follow createNode or useNode because they act on the current
                // node. Their order matches branches 10 and 13.
                Updater.update(composerRef, measurePolicy, NodeUpdaters.setMeasurePolicy)
                Updater.update(composerRef, localMap, NodeUpdaters.setLocalMap)
                Updater.update(composerRef, keyHash, NodeUpdaters.setCompositeKeyHash)
                Updater.updateKeyHash(composerRef, NodeUpdaters.applyKeyHash)
                Updater.update(composerRef, materialized, NodeUpdaters.setModifier)
                val icon = AppUtils2.closeIcon()
                val iconModifier = b_2.n(companion, 18f)
                // The local is captured once and read separately for the icon and the text, so
                // both take the same content color.
                val colorsLocal = ColorsLocal.local
                Icon.draw(
                    icon,
                    null,
                    iconModifier,
                    (composerImpl.consume(colorsLocal) as AppColors).content,
                    composerRef,
                    432,
                    0,
                )
                // The spacer between icon and label uses the xs token, so the gap scales with the
                // other layout tokens.
                BoxComposables.spacer(composerRef, b_2.q(companion, tokens.xs))
                // The style is copied from the ambient Text.localStyle rather than from
                // Typography, so it inherits whatever style the surrounding content provides.
                Text.draw(
                    ComposeHelpers.stringResource(R.string.addon_qr_close, composerRef),
                    null,
                    (composerImpl.consume(colorsLocal) as AppColors).content,
                    0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    TextStyle.copy(
                        composerImpl.consume(Text.localStyle) as TextStyle, 0L, 0L, null, null, 0L, 0L, null, 0, 3,
                        0L, null, null, 16711679,
                    ),
                    composerRef, 0, 0, 65530,
                )
                // This closes the node opened by startReusableNode. Removing it, or returning
                // early before it, leaves the composer's node stack unbalanced.
                composerImpl.endNode(true)
            }
            10 -> {
                val tokens = LayoutTokenDefaults.tokens
                val horizontal = tokens.xl
                val vertical = tokens.sm
                val companion = ModifierCompanion.instance
                val modifier = BoxComposables.paddingSymmetric(companion, horizontal, vertical)
                val measurePolicy = RowLayout.rowMeasurePolicy(
                    Arrangement2.start,
                    Alignment.centerVertically,
                    composerRef,
                    48,
                )
                val keyHash = composerImpl.compoundKeyHash.hashCode()
                val localMap = composerImpl.currentLocalMap()
                val materialized = ComposedModifier.materialize(composerRef, modifier)
                val factory = NodeUpdaters.nodeFactory
                // Emit the row node and apply its measure policy, locals, key hash and modifier.
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                Updater.update(composerRef, measurePolicy, NodeUpdaters.setMeasurePolicy)
                Updater.update(composerRef, localMap, NodeUpdaters.setLocalMap)
                Updater.update(composerRef, keyHash, NodeUpdaters.setCompositeKeyHash)
                Updater.updateKeyHash(composerRef, NodeUpdaters.applyKeyHash)
                Updater.update(composerRef, materialized, NodeUpdaters.setModifier)
                val icon = AppUtils2.closeIcon()
                val iconModifier = b_2.n(companion, 18f)
                val colorsLocal = ColorsLocal.local
                Icon.draw(
                    icon,
                    null,
                    iconModifier,
                    (composerImpl.consume(colorsLocal) as AppColors).content,
                    composerRef,
                    432,
                    0,
                )
                BoxComposables.spacer(composerRef, b_2.q(companion, tokens.xs))
                Text.draw(
                    ComposeHelpers.stringResource(R.string.addon_confirm_reject, composerRef),
                    null,
                    (composerImpl.consume(colorsLocal) as AppColors).content,
                    0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    TextStyle.copy(
                        composerImpl.consume(Text.localStyle) as TextStyle, 0L, 0L, null, null, 0L, 0L, null, 0, 3,
                        0L, null, null, 16711679,
                    ),
                    composerRef, 0, 0, 65530,
                )
                // This closes the node opened by startReusableNode in this branch and must pair
                // with it on every path.
                composerImpl.endNode(true)
            }
            // The box centers a single loading indicator across the full width given to index 13.
            13 -> {
                val modifier = BoxComposables.paddingSymmetricWithDefaults(
                    b_2.f(ModifierCompanion.instance, 1.0f),
                    0.0f,
                    LayoutTokenDefaults.tokens.xl,
                    1,
                )
                val measurePolicy = BoxLayout.boxMeasurePolicy(Alignment.center, false)
                val keyHash = composerImpl.compoundKeyHash.hashCode()
                val localMap = composerImpl.currentLocalMap()
                val materialized = ComposedModifier.materialize(composerRef, modifier)
                val factory = NodeUpdaters.nodeFactory
                // Emit the box node and apply its measure policy, locals, key hash and modifier.
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                Updater.update(composerRef, measurePolicy, NodeUpdaters.setMeasurePolicy)
                Updater.update(composerRef, localMap, NodeUpdaters.setLocalMap)
                Updater.update(composerRef, keyHash, NodeUpdaters.setCompositeKeyHash)
                Updater.updateKeyHash(composerRef, NodeUpdaters.applyKeyHash)
                Updater.update(composerRef, materialized, NodeUpdaters.setModifier)
                LoadingIndicator.showLoadingIndicator(null, 0L, composerRef, 0, 3)
                // This closes the box node and must pair with the startReusableNode above.
                composerImpl.endNode(true)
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
