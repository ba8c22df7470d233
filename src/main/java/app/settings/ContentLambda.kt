/*
 * Draws one row of a lazy list for the item at index, choosing among three layouts by kind: a
 * switch row for a library list option, a switch row for a server library, or a selectable catalog
 * card. Each branch first merges the change state of scope and index into a dirty mask and skips
 * its body when the composer allows. Otherwise it reads items[index], rebuilds its remembered
 * click handler only when that handler's inputs change, and passes everything to the row or card
 * composable. The items, callback and state fields are untyped, so each branch casts them to the
 * types it expects.
 */
package app.settings

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import border.BorderStrokes
import app.ui.collections.AvailableCatalog
import com.sysalin.tv.domain.model.AddonCatalogCollectionSource
import com.sysalin.tv.domain.model.CollectionSource
import com.sysalin.tv.domain.model.catalogTypesMatch
import focus.FocusRequester
import focus.FocusUtils
import graphics.Color2
import lambdas.ComposableLambdas
import lazy.ItemScope
import material.Border
import material.CardDefaults
import material.Cards
import app.privavia.PrivaViaLibraryListOption
import runtime.ComposerImpl
import runtime.RememberSentinel
import semantics.SemanticsModifiers
import shape.RoundedShapes
import app.player.ActionLambda4
import app.player.BooleanSemantics
import app.player.DispatchLambda4
import app.sync5.ServerConnection
import app.sync5.ServerLibrary
import theme.AppColors
import theme.BorderStyle
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import app.theme.RadiusDefaults
import ui.ModifierCompanion

/**
 * The types expected in items, callback and state depend on kind. A cast in the chosen branch
 * throws ClassCastException when they do not match, and items must have an entry at every index
 * the list asks for.
 */
class ContentLambda(
    val items: List<*>,
    val callback: Any?,
    val state: Any?,
    val kind: Int,
) : Function4<ItemScope, Int, Composer, Int, Unit> {

    /**
     * Builds the catalog-card form. Kind 2 falls into the else branch, with state holding the
     * collection sources checked for selection and callback the function wrapped into the card's
     * click handler.
     */
    constructor(items: List<*>, state: List<*>, callback: Function1<*, *>) : this(items, callback, state, 2)

    override fun invoke(scope: ItemScope, index: Int, composer: Composer, changed: Int) {
        val baseModifier = ModifierCompanion.INSTANCE
        val empty = RememberSentinel.EMPTY
        // kind picks the kind of row drawn for items[index]
        when (kind) {
            // Values 0 and 1 select the two switch rows. Every other value, including 2 from the
            // secondary constructor, falls to the card branch.
            0 -> {
                val onToggle = callback as Function1<*, *>
                val composerImpl = composer as ComposerImpl
                // Bits 0x6 and 0x30 of changed describe the scope and index arguments
                var dirty = changed
                // When the caller left a pair of bits at zero, the composer is asked directly: 4
                // marks the argument as changed and 2 as unchanged. The index pair uses 32 and 16
                // the same way.
                if ((changed and 6) == 0) {
                    dirty = changed or (if (composerImpl.changed(scope)) 4 else 2)
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composerImpl.changed(index)) 32 else 16)
                }
                // The second argument is false only when the masked bits equal 146 (0x80, 0x10 and
                // 0x2 set, bit 1 clear). For example, changed = 0 with scope and index unchanged
                // gives dirty = 18, and 18 and 0x93 = 18, so the argument stays true.
                if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    // For this row type, items must hold PrivaViaLibraryListOption, callback a
                    // one-argument function, and state a FocusRequester.
                    val url = items[index] as PrivaViaLibraryListOption
                    composerImpl.startReplaceGroup(2058821484)
                    val label = url.name
                    val visible = url.visible
                    // Uses or instead of || so every changed call runs on each pass, keeping the
                    // composer's recorded slots in the same order.
                    val invalid = composerImpl.changed(onToggle) or composerImpl.changed(url)
                    var onClick = composerImpl.rememberedValue()
                    // The handler is rebuilt only when the callback or the option changed, or on
                    // first composition while the slot still holds the EMPTY sentinel. Otherwise
                    // the stored instance is reused.
                    if (invalid || onClick === empty) {
                        onClick = ActionLambda4(onToggle, url, 4)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    SettingsRows.settingsSwitch(
                        label,
                        null,
                        visible,
                        onClick as Function0<*>,
                        if (index == 0) {
                            // Only the first row carries the FocusRequester from state, so
                            // requesting focus on it targets the entry at index 0. The other rows
                            // get the plain modifier.
                            FocusUtils.withFocusRequester(baseModifier, state as FocusRequester)
                        } else {
                            baseModifier
                        },
                        null,
                        false,
                        null,
                        0L,
                        false,
                        composer,
                        48,
                        992,
                    )
                    composerImpl.end(false)
                } else {
                    // The composer reported that this row can be skipped, so its existing content
                    // is kept as is.
                    composerImpl.skipToGroupEnd()
                }
            }

            1 -> {
                // This row kind expects state to be the settings view model, callback the server
                // connection and items ServerLibrary entries.
                val viewModel = state as SettingsViewModel
                val connection = callback as ServerConnection
                val composerImpl = composer as ComposerImpl
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = changed or (if (composerImpl.changed(scope)) 4 else 2)
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composerImpl.changed(index)) 32 else 16)
                }
                if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    val source = items[index] as ServerLibrary
                    composerImpl.startReplaceGroup(1836763114)
                    val title = source.name
                    val selected = source.selected
                    // The connection's busy flag goes into the argument slot that the option rows
                    // fill with false.
                    val busy = connection.isBusy
                    // The view model is compared with changedInstance, while the connection and
                    // the library use changed. A new handler is built if any of the three differs.
                    val invalid = composerImpl.changedInstance(viewModel) or
                        composerImpl.changed(connection) or
                        composerImpl.changed(source)
                    var listener = composerImpl.rememberedValue()
                    if (invalid || listener === empty) {
                        listener = DispatchLambda4(viewModel, connection, source, 1)
                        composerImpl.updateRememberedValue(listener)
                    }
                    SettingsRows.settingsSwitch(
                        title,
                        null,
                        selected,
                        listener as Function0<*>,
                        null,
                        null,
                        busy,
                        null,
                        0L,
                        false,
                        composer,
                        48,
                        944,
                    )
                    composerImpl.end(false)
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }

            else -> {
                val onClick = callback as Function1<*, *>
                val composerImpl = composer as ComposerImpl
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = (if (composerImpl.changed(scope)) 4 else 2) or changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composerImpl.changed(index)) 32 else 16)
                }
                if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    // This branch expects AvailableCatalog items and a List of CollectionSource in
                    // state. A catalog counts as selected only when one source matches on addon
                    // id, catalog id and type together, so an empty list leaves it unselected.
                    val catalog = items[index] as AvailableCatalog
                    composerImpl.startReplaceGroup(-1265484819)
                    // The catalog is selected when one of the collection's sources points at it
                    val selected = (state as List<CollectionSource>).any { source ->
                        source is AddonCatalogCollectionSource &&
                            source.addonId == catalog.addonId &&
                            catalogTypesMatch(source.type, catalog.type) &&
                            source.catalogId == catalog.catalogId
                    }
                    val fillWidth = SizeKt.fillMaxWidth(baseModifier, 1.0f)
                    // The semantics block depends only on selected, so it is rebuilt just when
                    // that flag flips.
                    val selectedChanged = composerImpl.changed(selected)
                    var semanticsBlock = composerImpl.rememberedValue()
                    if (selectedChanged || semanticsBlock === empty) {
                        semanticsBlock = BooleanSemantics(selected, 6)
                        composerImpl.updateRememberedValue(semanticsBlock)
                    }
                    val modifier4 = SemanticsModifiers.semantics(fillWidth, false, semanticsBlock as Function1<*, *>)
                    val backgroundColor: Long
                    // Each branch sits in its own replace group, closed by the shared end below,
                    // so changing the selection swaps groups instead of mixing their slots.
                    if (selected) {
                        composerImpl.startReplaceGroup(1067575916)
                        // Selected cards get the accent color at 15% alpha, and others use the
                        // plain surface color.
                        backgroundColor = Color2.copyAlpha(
                            (composerImpl.consume(ColorsLocal.colors) as AppColors).accent,
                            0.15f,
                        )
                    } else {
                        composerImpl.startReplaceGroup(1067577287)
                        backgroundColor = (composerImpl.consume(ColorsLocal.colors) as AppColors).surface
                    }
                    composerImpl.end(false)
                    val colorsLocal = ColorsLocal.colors
                    val colors = CardDefaults.colors(
                        backgroundColor,
                        (composerImpl.consume(colorsLocal) as AppColors).onSurface,
                        composer,
                        0,
                        58,
                    )
                    val border: Border
                    // Selected cards get an accent border at 50% alpha, with the token border
                    // width and the card radius. Others get Border.None.
                    if (selected) {
                        composerImpl.startReplaceGroup(1067584454)
                        val borderWidth = LayoutTokenDefaults.tokens.borderWidth
                        val stroke = BorderStrokes.of(
                            Color2.copyAlpha((composerImpl.consume(colorsLocal) as AppColors).accent, 0.5f),
                            borderWidth,
                        )
                        val borderShape = RoundedShapes.rounded(RadiusDefaults.tokens.cardRadius)
                        border = Border(stroke, borderShape, 2)
                        composerImpl.end(false)
                    } else {
                        // The group is opened and closed empty so that both branches still produce
                        // a group.
                        composerImpl.startReplaceGroup(1067592221)
                        composerImpl.end(false)
                        border = Border.None
                    }
                    // This second border comes from the theme border style at the small token
                    // width and is built whatever the selection.
                    val focusedStroke = (composerImpl.consume(ColorsLocal.borderStyle) as BorderStyle)
                        .stroke(LayoutTokenDefaults.tokens.small, 1.0f)
                    val radius = RadiusDefaults.tokens.cardRadius
                    val focusedShape = RoundedShapes.rounded(radius)
                    val cardBorder = CardDefaults.border(border, Border(focusedStroke, focusedShape, 2), composer, 4)
                    val cardShape = CardDefaults.shape(RoundedShapes.rounded(radius), 6)
                    val scaleSpec = CardDefaults.scale(1.01f, 5)
                    // The click handler is keyed on the callback and the catalog, as in the switch
                    // rows.
                    val invalid = composerImpl.changed(onClick) or composerImpl.changed(catalog)
                    var onClick2 = composerImpl.rememberedValue()
                    if (invalid || onClick2 === empty) {
                        onClick2 = ActionLambda4(onClick, catalog, 15)
                        composerImpl.updateRememberedValue(onClick2)
                    }
                    // The card's content is a remembered composable lambda built from the
                    // selection flag and the catalog.
                    Cards.CardButton(
                        onClick2 as Function0<*>,
                        modifier4,
                        null,
                        cardShape,
                        colors,
                        scaleSpec,
                        cardBorder,
                        null,
                        null,
                        ComposableLambdas.rememberComposableLambda(
                            -1857573757,
                            CatalogCardContent(selected, catalog, 1),
                            composer,
                        ),
                        composer,
                        805306368,
                        388,
                    )
                    composerImpl.end(false)
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }
        }
    }
}
