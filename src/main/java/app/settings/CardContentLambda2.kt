/*
 * Draws the body of a settings card as a Compose row in one of two layouts, chosen by kind. Kind 0
 * reads payload as a nullable string and shows it as weighted text, followed by a check icon when
 * highlighted. Any other kind reads payload as an AvailableCatalog and shows a weighted
 * title-and-subtitle column, followed by a selected or unselected icon. Both paths build a measure
 * policy and modifier, create or reuse the layout node, push the node setters, emit the children
 * and close the node's group. When shouldExecute returns false, they skip the group instead.
 */
package app.settings

import androidx.compose.foundation.layout.b_2
import androidx.compose.runtime.Composer
import app.home.HomeRowsKt
import app.theme.ColorScheme
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import app.ui.collections.AvailableCatalog
import app.util2.AppUtils2
import app.util2.CommonHelpersKt
import checks.Preconditions
import com.sysalin.tv.R
import helpers.StringResources
import java.util.Locale
import layout.Arrangement2
import layout.BoxHelper
import layout.BoxKt
import layout.CardScope
import layout.RowLayout
import layout.RowWeightModifier
import modifier.Alignment
import modifier.ModifierCompanion
import modifier.ModifierFactory
import node.ComposeNodeSetters
import runtime.ComposerImpl
import runtime.ComposerKt
import strings.StringHelpers
import ui.shapes.Icon
import ui.shapes.Text
import ui.shapes.TextStyles
import ui.shapes.Typography

// Card content: kind 0 renders a plain text row, any other kind renders a catalog row.
class CardContentLambda2(
    @JvmField val highlighted: Boolean,
    @JvmField val payload: Any?,
    @JvmField val kind: Int,
) : Function3<CardScope, Composer, Int, Unit> {
    /**
     * Every startReplaceGroup here is paired with endGroup(false) and every startReusableNode with
     * endGroup(true), empty branches included, so the groups opened by this call are closed in
     * reverse order before it returns.
     */
    override fun invoke(cardScope: CardScope, composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                val composer0 = composer as ComposerImpl
                // forceRecompose is false only when the bits of changed under mask 17 equal
                // exactly 16: changed 16 gives false, while 0, 1 or 17 give true. It goes with the
                // low bit of changed to shouldExecute.
                val forceRecompose = (changed and 17) != 16
                if (composer0.shouldExecute(changed and 1, forceRecompose)) {
                    val modifier = ModifierCompanion.instance
                    val block2 = BoxHelper.withPadding(b_2.f(modifier, 1f), 14)
                    // A null payload is passed on to Text.render as is, but a payload of another
                    // type throws at this cast.
                    val text = payload as String?
                    val modifier2 = RowLayout.measurePolicy(Arrangement2.start, Alignment.rowAlignment, composer, 48)
                    // The key hash, the local map and the materialized modifier are read before
                    // the node is started, then written onto it by the update calls below.
                    val keyHash = composer0.compoundKeyHash.hashCode()
                    val compositionLocalMap3 = composer0.currentLocalMap()
                    val factory = ModifierFactory.materialize(composer, block2)
                    val node = ComposeNodeSetters.nodeFactory
                    // A new node is created only while the composer is inserting; otherwise the
                    // node at this slot is reused and refreshed by the same setters.
                    composer0.startReusableNode()
                    if (composer0.inserting) {
                        composer0.createNode(node)
                    } else {
                        composer0.useNode()
                    }
                    ComposerKt.update(composer, modifier2, ComposeNodeSetters.setMeasurePolicy)
                    ComposerKt.update(composer, compositionLocalMap3, ComposeNodeSetters.setLocalMap)
                    ComposerKt.update(composer, keyHash, ComposeNodeSetters.setCompositeKeyHash)
                    ComposerKt.applyUpdate(composer, ComposeNodeSetters.compositeKeyHashUpdate)
                    ComposerKt.update(composer, factory, ComposeNodeSetters.setModifier)
                    val textColor: Long
                    // Highlighted rows colour the text with the scheme's primary colour and the
                    // others with onSurface, each arm under its own replace group key.
                    if (highlighted) {
                        composer0.startReplaceGroup(-1662656074)
                        textColor = (composer0.consume(ColorsLocal.local) as ColorScheme).primary
                    } else {
                        composer0.startReplaceGroup(-1662655078)
                        textColor = (composer0.consume(ColorsLocal.local) as ColorScheme).onSurface
                    }
                    composer0.endGroup(false)
                    val obj3 = (composer0.consume(TextStyles.local) as Typography).bodyLarge
                    if (!(1.0f > 0.0)) {
                        Preconditions.requireFailed("invalid weight; must be greater than zero")
                    }
                    // The text carries a RowWeightModifier of 1; coercing to at most
                    // Float.MAX_VALUE leaves that value at 1. The check icon that may follow is
                    // the row's only other child.
                    Text.render(
                        text,
                        RowWeightModifier(1f.coerceAtMost(Float.MAX_VALUE), true),
                        textColor,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        obj3,
                        composer,
                        0,
                        0,
                        65528
                    )
                    // The check icon, sized by b_2.h with 18, appears only when highlighted. The
                    // other arm still opens and closes an empty group, so both outcomes leave a
                    // group.
                    if (highlighted) {
                        composer0.startReplaceGroup(-2411130)
                        val icon8 = HomeRowsKt.getCheckIcon()
                        val m = (composer0.consume(ColorsLocal.local) as ColorScheme).primary
                        Icon.render(icon8, null, b_2.h(modifier, 18), m, composer, 432, 0)
                        composer0.endGroup(false)
                    } else {
                        composer0.startReplaceGroup(-2057389)
                        composer0.endGroup(false)
                    }
                    // Closes the row node opened by startReusableNode above.
                    composer0.endGroup(true)
                } else {
                    composer0.skipToGroupEnd()
                }
            }
            else -> {
                val composer1 = composer as ComposerImpl
                val forceRecompose = (changed and 17) != 16
                val applier = composer1.applier
                if (composer1.shouldExecute(changed and 1, forceRecompose)) {
                    // The outer row uses spaceBetween, so the weighted column and the trailing
                    // icon sit at opposite ends; its padding comes from LayoutTokenDefaults rather
                    // than the fixed 14 used by kind 0.
                    val modifier3 = BoxHelper.withPadding(
                        b_2.f(ModifierCompanion.instance, 1f),
                        LayoutTokenDefaults.defaults.itemPadding
                    )
                    val arrangement = Arrangement2.spaceBetween
                    // A payload that is null or not an AvailableCatalog throws here.
                    val l = payload as AvailableCatalog
                    val modifier4 = RowLayout.measurePolicy(arrangement, Alignment.rowAlignment, composer, 54)
                    val keyHash = composer1.compoundKeyHash.hashCode()
                    val compositionLocalMap4 = composer1.currentLocalMap()
                    val factory2 = ModifierFactory.materialize(composer, modifier3)
                    val node2 = ComposeNodeSetters.nodeFactory
                    composer1.startReusableNode()
                    if (composer1.inserting) {
                        composer1.createNode(node2)
                    } else {
                        composer1.useNode()
                    }
                    ComposerKt.update(composer, modifier4, ComposeNodeSetters.setMeasurePolicy)
                    ComposerKt.update(composer, compositionLocalMap4, ComposeNodeSetters.setLocalMap)
                    ComposerKt.update(composer, keyHash, ComposeNodeSetters.setCompositeKeyHash)
                    ComposerKt.applyUpdate(composer, ComposeNodeSetters.compositeKeyHashUpdate)
                    ComposerKt.update(composer, factory2, ComposeNodeSetters.setModifier)
                    if (!(1.0f > 0.0)) {
                        Preconditions.requireFailed("invalid weight; must be greater than zero")
                    }
                    val weightModifier = RowWeightModifier(1f.coerceAtMost(Float.MAX_VALUE), true)
                    // A second node, the weighted column for title and subtitle, is opened inside
                    // the row before the row is closed. It reuses node2's factory with its own key
                    // hash, locals and modifier.
                    val modifier5 = BoxKt.measurePolicy(Arrangement2.top, Alignment.columnAlignment, composer, 0)
                    val keyHash2 = composer1.compoundKeyHash.hashCode()
                    val compositionLocalMap6 = composer1.currentLocalMap()
                    val factory3 = ModifierFactory.materialize(composer, weightModifier)
                    composer1.startReusableNode()
                    if (composer1.inserting) {
                        composer1.createNode(node2)
                    } else {
                        composer1.useNode()
                    }
                    ComposerKt.update(composer, modifier5, ComposeNodeSetters.setMeasurePolicy)
                    ComposerKt.update(composer, compositionLocalMap6, ComposeNodeSetters.setLocalMap)
                    // Receives the same two key-hash setters that the outer row applies by two
                    // separate calls.
                    StringResources.updateCompositeKeyHash(
                        keyHash2,
                        composer,
                        ComposeNodeSetters.setCompositeKeyHash,
                        composer,
                        ComposeNodeSetters.compositeKeyHashUpdate
                    )
                    ComposerKt.update(composer, factory3, ComposeNodeSetters.setModifier)
                    // Capitalise the first letter of the catalog name
                    var value = l.name
                    // For example, "popular" becomes "Popular". An empty name stays empty, since
                    // value[0] would throw on it. Locale.ROOT keeps the result the same for every
                    // device language.
                    if (value.length > 0) {
                        value = value[0].toString().uppercase(Locale.ROOT) + value.substring(1)
                    }
                    val weight3 = (composer1.consume(TextStyles.local) as Typography).titleSmall
                    Text.render(
                        value,
                        null,
                        (composer1.consume(ColorsLocal.local) as ColorScheme).onSurface,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        weight3,
                        composer,
                        0,
                        0,
                        65530
                    )
                    // genreRequired wins: a catalog with it set shows the required text even if
                    // genreOptions is non-empty. Non-empty options alone give the optional text,
                    // and neither case gives null.
                    val collectibleText: String? = if (l.genreRequired) {
                        StringResources.groupedString(
                            composer1,
                            282979651,
                            R.string.collections_editor_genre_required,
                            composer,
                            false
                        )
                    } else if ((l.genreOptions as Collection<*>).isEmpty() == false) {
                        StringResources.groupedString(
                            composer1,
                            282983747,
                            R.string.collections_editor_genre_optional,
                            composer,
                            false
                        )
                    } else {
                        // This arm still records an empty keyed group, so the null outcome also
                        // leaves a group behind.
                        composer1.startReplaceGroup(182658100)
                        composer1.endGroup(false)
                        null
                    }
                    // listOfNotNull drops a null collectibleText. The subtitle is therefore the
                    // concat result alone, or that result followed by " • " and the genre text.
                    val subtitle = listOfNotNull(
                        StringHelpers.concat(
                            l.addonName,
                            " - ",
                            l.typeLabel
                        ), collectibleText
                    ).joinToString(" • ")
                    val weight4 = (composer1.consume(TextStyles.local) as Typography).bodySmall
                    Text.render(
                        subtitle,
                        null,
                        (composer1.consume(ColorsLocal.local) as ColorScheme).onSurfaceVariant,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        weight4,
                        composer,
                        0,
                        0,
                        65530
                    )
                    // Closes the title column; the icon that follows belongs to the outer row.
                    composer1.endGroup(true)
                    // Unlike kind 0, this layout always shows an icon: the selected icon in
                    // secondary when highlighted, otherwise the unselected icon in
                    // onSurfaceVariant.
                    if (highlighted) {
                        composer1.startReplaceGroup(-1801153213)
                        val icon2 = AppUtils2.selectedIcon()
                        val m2 = (composer1.consume(ColorsLocal.local) as ColorScheme).secondary
                        Icon.render(icon2, null, null, m2, composer, 48, 4)
                        composer1.endGroup(false)
                    } else {
                        composer1.startReplaceGroup(-1800861658)
                        val icon = CommonHelpersKt.unselectedIcon()
                        val m22 = (composer1.consume(ColorsLocal.local) as ColorScheme).onSurfaceVariant
                        Icon.render(icon, null, null, m22, composer, 48, 4)
                        composer1.endGroup(false)
                    }
                    // Closes the outer row node, the first one opened in this branch.
                    composer1.endGroup(true)
                } else {
                    composer1.skipToGroupEnd()
                }
            }
        }
    }
}
