/*
 * Composes a lazy-list item made of a centered Box holding one small rectangular marker drawn in
 * the theme accent colour at 0.9 alpha. The outer Box is built from padding and the marker from
 * the theme line width and a fixed 72, so only the marker's horizontal placement depends on
 * itemOffset.
 */
package app.ui.detail

import androidx.compose.foundation.layout.b_2
import androidx.compose.runtime.Composer
import foundation.BackgroundKt
import graphics.ColorKt
import graphics.Shapes
import layouts.BoxKt
import layouts.OffsetKt
import lazylist.LazyItemScope
import node.UiNodeOps
import runtime.ComposerImpl
import runtime.Updater
import theme.Dimens
import theme.NuvioColors
import theme.ThemeLocals
import ui.Alignments
import ui.ComposedModifiers
import ui.ModifierCompanion

class PaddedItemContent(val padding: Float, val itemOffset: Float) :
    Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        // If shouldExecute reports no work, skipToGroupEnd keeps the previously emitted item.
        if (composerImpl.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            val companion = ModifierCompanion.instance
            // Emits a centered Box layout node
            val boxModifier = b_2.h(companion, padding)
            val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignments.Center, false)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap()
            val modifier = ComposedModifiers.materialize(composer, boxModifier)
            val constructor = UiNodeOps.constructor
            // The outer node is created when inserting and reused otherwise; its properties are
            // set before the marker Box is emitted as its child.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            Updater.set(composer, measurePolicy, UiNodeOps.setMeasurePolicy)
            Updater.set(composer, localMap, UiNodeOps.setCompositionLocalMap)
            Updater.set(composer, keyHash, UiNodeOps.setCompositeKeyHash)
            Updater.init(composer, UiNodeOps.initNode)
            Updater.set(composer, modifier, UiNodeOps.setModifier)
            // Marker shifted left by half of itemOffset
            val markerModifier = OffsetKt.offset(
                b_2.h(b_2.q(companion, Dimens.Default.lineWidth), 72f),
                -itemOffset / 2,
                0.0f,
                2,
            )
            val colorsLocal = ThemeLocals.LocalSysalinColors
            // The accent is read from LocalSysalinColors at composition time and drawn over a
            // plain rectangle.
            BoxKt.Box(
                BackgroundKt.background(
                    markerModifier,
                    ColorKt.withAlpha((composerImpl.consume(colorsLocal) as NuvioColors).accent, 0.9f),
                    Shapes.Rectangle,
                ),
                composer,
                0,
            )
            // end(true) closes the outer node after its single child.
            composerImpl.end(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
    }
}
