/*
 * Draws one of three editor items for a CollectionFolder, chosen by mode: a form for the cover and
 * its media URLs, a row of tile-shape chips, or a single clickable folder card. invoke takes the
 * composer from p2 and the change flags from p3. Each branch either runs its body or calls
 * skipToGroupEnd. Event handlers are small action objects kept in the composer's remembered slots,
 * rebuilt when the viewModel instance or the value they capture changes. Every edit leaves through
 * those actions, while what is drawn is read straight from folder. Rows are emitted by hand: a
 * reusable node is started, created or reused, given its measure policy, locals, key hash and
 * modifier, and later closed with end(true). Every group or node opened here must be closed in
 * reverse order of opening.
 */
package app.ui.collections

import actions.StaticAction
import androidx.compose.foundation.layout.b_2
import androidx.compose.runtime.Composer
import androidx.datastore.preferences.protobuf.n_2
import border.BorderStrokes
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.PosterShape
import focus.Focus
import focus.FocusRequester
import graphics.Colors
import kotlinx.coroutines.channels.a_2
import labels.BooleanSemantics
import labels.StringSemantics
import lambdas.ComposableLambdas
import layout.Arrangements
import layout.RowPolicies
import layout.RowScopeImpl
import layout.Spacers
import material.Border
import material.ButtonDefaults
import material.Buttons
import material.ChipDefaults
import material.Texts
import material.Typography
import material.TypographyLocals
import node.NodeUpdaters
import pickers.PairAction
import kotlin.text.Strings
import runtime.ComposerImpl
import runtime.Composers
import runtime.Updaters
import semantics.Semantics
import shape.RoundedShapes
import style.Theme
import theme.AppColors
import theme.BorderStyles
import theme.CornerRadii
import theme.Spacing
import theme.ThemeLocals
import ui.Alignments
import ui.ComposedModifiers
import ui.ModifierCompanion
import util.ComposeNodes
import widgets.FlagFolderContent
import widgets.LabelContent

// Item content of the collection folder editor: cover and media URLs (0), tile shape picker (1) and the folder card (other).
class FolderEditorItemContent(
    @JvmField val mode: Int,
    @JvmField val folder: CollectionFolder,
    @JvmField val viewModel: CollectionEditorViewModel,
) : Function3<Any?, Any?, Any?, Unit> {
    /**
     * All three branches read p2 and p3 the same way, and none of them uses p1. mode is a
     * constructor field, so a given instance always takes the same branch on every recomposition.
     * The folder and viewModel fields are read on each pass, and the remembered actions compare
     * against them.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        val top = Alignments.top
        val modifier = ModifierCompanion.instance
        // Sentinel that an unfilled slot holds. Every remember block below compares
        // rememberedValue with it by identity, so the value is built on the first pass even when
        // no key has changed.
        val empty = Composers.empty
        // Mode 0 is the long cover and media form, mode 1 is the shape chip row, and any other
        // value gives the folder card.
        when (mode) {
            0 -> {
                val composer = p2 as Composer
                val changed = p3 as Int
                val composerImpl = composer as ComposerImpl
                // shouldExecute gets the lowest bit of p3 and whether the bits under 0x11 differ
                // from 16. For example, p3 = 16 gives 0 and false, and p3 = 17 gives 1 and true.
                // When it returns false, the whole form is skipped through skipToGroupEnd at the
                // end of this branch.
                if (composerImpl.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val coverEmoji = folder.coverEmoji
                    // Null and whitespace-only emojis both count as blank. For example, a
                    // coverEmoji of "  " leaves hasEmoji false and cannot select emoji mode.
                    val emojiBlank = coverEmoji == null || coverEmoji.isBlank()
                    val hasEmoji = !emojiBlank
                    // An image URL takes priority over an emoji, so a folder with both is in image
                    // mode. The test is only for null, so an empty URL string still selects
                    // "image". That shows the URL row, but no preview button, because the preview
                    // test below uses isNullOrBlank.
                    val coverMode = if (folder.coverImageUrl != null) {
                        "image"
                    } else if (!emojiBlank) {
                        "emoji"
                    } else {
                        "none"
                    }
                    val coverTitle = Strings.stringResource(R.string.collections_editor_cover, composer)
                    val typographyLocal = TypographyLocals.local
                    // The section title style comes from the typography local read here, and the
                    // same local is consumed again for each later heading.
                    val coverTitleStyle = (composerImpl.consume(typographyLocal) as Typography).sectionTitle
                    Texts.text(coverTitle, null, Theme.colors(composer).textPrimary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        coverTitleStyle, composer, 0, 0, 65530)
                    // spacing is read once and reused for every spacer, gap, border width and
                    // icon-button size in this branch.
                    val spacing = Spacing.current
                    Spacers.spacer(composer, b_2.h(modifier, spacing.small))

                    // Row of cover type chips: none / emoji / image
                    val coverRowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spacedBy(spacing.medium), top, composer, 0)
                    // The key hash and local map are captured at the current position before the
                    // node starts, so the row node receives the values of the place where it is
                    // emitted.
                    val coverRowHash = composerImpl.compoundKeyHash.hashCode()
                    val coverRowLocals = composerImpl.currentLocalMap()
                    val coverRowModifier = ComposedModifiers.materialize(composer, modifier)
                    // The factory and the four updaters read below are kept in locals because the
                    // cover URL, backdrop and logo rows later in this branch reuse them.
                    val createNode = NodeUpdaters.create
                    composerImpl.startReusableNode()
                    // On the first composition the row node is created. On later passes the
                    // existing node is reused, and the properties are pushed through the updaters
                    // that follow either way.
                    if (composerImpl.inserting) {
                        composerImpl.createNode(createNode)
                    } else {
                        composerImpl.useNode()
                    }
                    val setMeasurePolicy = NodeUpdaters.setMeasurePolicy
                    Updaters.set(composer, coverRowPolicy, setMeasurePolicy)
                    val setLocals = NodeUpdaters.setLocals
                    Updaters.set(composer, coverRowLocals, setLocals)
                    val setHash = NodeUpdaters.setHash
                    Updaters.set(composer, coverRowHash, setHash)
                    val applyHash = NodeUpdaters.applyHash
                    // The hash is first stored with set and then applied with update. The later
                    // rows keep this set-then-update order by passing both updaters to
                    // setCompositeKeyHash.
                    Updaters.update(composer, applyHash)
                    val setModifier = NodeUpdaters.setModifier
                    Updaters.set(composer, coverRowModifier, setModifier)

                    // All three chip semantics blocks are keyed on coverMode, so a mode switch
                    // rebuilds each of them. Each block passes coverMode with its own int (5, 6,
                    // 7) to StringSemantics.
                    val noneSemanticsChanged = composerImpl.changed(coverMode)
                    var noneSemantics = composerImpl.rememberedValue()
                    if (noneSemanticsChanged || noneSemantics === empty) {
                        noneSemantics = StringSemantics(coverMode, 5)
                        composerImpl.updateRememberedValue(noneSemantics)
                    }
                    val noneModifier = Semantics.semantics(modifier, false, noneSemantics as (Any?) -> Unit)
                    val noneContainer: Long
                    // The selected look is the same for all three chips: the accent color at 0.3
                    // alpha as container, accent as content, and an accent border. Unselected
                    // chips use surface, textPrimary and Border.none. Each side of every if opens
                    // its own replace group and closes it before the next value is computed, so
                    // the composer can tell the branches apart when coverMode flips.
                    if (coverMode == "none") {
                        composerImpl.startReplaceGroup(-469497676)
                        noneContainer = Colors.withAlpha(Theme.colors(composer).accent, 0.3f)
                    } else {
                        composerImpl.startReplaceGroup(-469496336)
                        noneContainer = Theme.colors(composer).surface
                    }
                    composerImpl.end(false)
                    val noneContent: Long
                    if (coverMode == "none") {
                        composerImpl.startReplaceGroup(-469493077)
                        noneContent = Theme.colors(composer).accent
                    } else {
                        composerImpl.startReplaceGroup(-469492017)
                        noneContent = Theme.colors(composer).textPrimary
                    }
                    composerImpl.end(false)
                    val noneColors = ChipDefaults.colors(noneContainer, noneContent, Theme.colors(composer).focusBackground,
                        Theme.colors(composer).focusContent, 0L, 0L, composer, 240)
                    // The selected side builds its border inside its group. The unselected side
                    // opens and closes an empty group, so both sides still leave exactly one group
                    // behind.
                    val noneBorder = if (coverMode == "none") {
                        composerImpl.startReplaceGroup(-469481469)
                        val borderWidth = spacing.borderWidth
                        val stroke = BorderStrokes.of(Theme.colors(composer).accent, borderWidth)
                        val shape = RoundedShapes.rounded(CornerRadii.current.medium)
                        val border = Border(stroke, shape, 2)
                        composerImpl.end(false)
                        border
                    } else {
                        composerImpl.startReplaceGroup(-469474074)
                        composerImpl.end(false)
                        Border.none
                    }
                    // The focus look does not depend on selection. The focused border comes from
                    // the theme borders at full alpha, with the same medium corner radius as the
                    // chip shape.
                    val noneFocusedStroke = Theme.borders(composer).focusBorder(spacing.borderWidth, 1.0f)
                    // radius is reused by the emoji and image chips and by every preview and tile
                    // button later in this branch, so they all share one corner size.
                    val radius = CornerRadii.current.medium
                    val noneFocusedShape = RoundedShapes.rounded(radius)
                    val noneBorders = ChipDefaults.border(noneBorder, Border(noneFocusedStroke, noneFocusedShape, 2), composer, 28)
                    val noneShape = ChipDefaults.shape(RoundedShapes.rounded(radius), 30)
                    // Keyed only on the viewModel instance. A new viewModel swaps in a new
                    // ViewModelAction; otherwise the same click object survives recompositions.
                    val noneClickChanged = composerImpl.changedInstance(viewModel)
                    var onNoneClick = composerImpl.rememberedValue()
                    if (noneClickChanged || onNoneClick === empty) {
                        onNoneClick = ViewModelAction(viewModel, 20)
                        composerImpl.updateRememberedValue(onNoneClick)
                    }
                    // The none chip's label is a shared singleton, as is the image chip's. Only
                    // the emoji chip builds its label per call, because that label depends on
                    // hasEmoji and the folder.
                    Buttons.chip(onNoneClick as () -> Unit, noneModifier, false, null, noneShape, noneColors, noneBorders, null,
                        CollectionEditorSingletons.noneChipLabel, composer, 0, 384, 3388)

                    // Same steps as the none chip, with "emoji" as the compared mode and 21 as the
                    // action code.
                    val emojiSemanticsChanged = composerImpl.changed(coverMode)
                    var emojiSemantics = composerImpl.rememberedValue()
                    if (emojiSemanticsChanged || emojiSemantics === empty) {
                        emojiSemantics = StringSemantics(coverMode, 6)
                        composerImpl.updateRememberedValue(emojiSemantics)
                    }
                    val emojiModifier = Semantics.semantics(modifier, false, emojiSemantics as (Any?) -> Unit)
                    val emojiContainer: Long
                    if (coverMode == "emoji") {
                        composerImpl.startReplaceGroup(-469444748)
                        emojiContainer = Colors.withAlpha(Theme.colors(composer).accent, 0.3f)
                    } else {
                        composerImpl.startReplaceGroup(-469443408)
                        emojiContainer = Theme.colors(composer).surface
                    }
                    composerImpl.end(false)
                    val emojiContent: Long
                    if (coverMode == "emoji") {
                        composerImpl.startReplaceGroup(-469440117)
                        emojiContent = Theme.colors(composer).accent
                    } else {
                        composerImpl.startReplaceGroup(-469439057)
                        emojiContent = Theme.colors(composer).textPrimary
                    }
                    composerImpl.end(false)
                    val emojiColors = ChipDefaults.colors(emojiContainer, emojiContent, Theme.colors(composer).focusBackground,
                        Theme.colors(composer).focusContent, 0L, 0L, composer, 240)
                    // Uses the shared radius rather than reading CornerRadii again; both give the
                    // medium radius.
                    val emojiBorder = if (coverMode == "emoji") {
                        composerImpl.startReplaceGroup(-469428477)
                        val borderWidth = spacing.borderWidth
                        val stroke = BorderStrokes.of(Theme.colors(composer).accent, borderWidth)
                        val shape = RoundedShapes.rounded(radius)
                        val border = Border(stroke, shape, 2)
                        composerImpl.end(false)
                        border
                    } else {
                        composerImpl.startReplaceGroup(-469421082)
                        composerImpl.end(false)
                        Border.none
                    }
                    val emojiFocusedStroke = Theme.borders(composer).focusBorder(spacing.borderWidth, 1.0f)
                    val emojiFocusedShape = RoundedShapes.rounded(radius)
                    val emojiBorders = ChipDefaults.border(emojiBorder, Border(emojiFocusedStroke, emojiFocusedShape, 2), composer, 28)
                    val emojiShape = ChipDefaults.shape(RoundedShapes.rounded(radius), 30)
                    val emojiClickChanged = composerImpl.changedInstance(viewModel)
                    var onEmojiClick = composerImpl.rememberedValue()
                    if (emojiClickChanged || onEmojiClick === empty) {
                        onEmojiClick = ViewModelAction(viewModel, 21)
                        composerImpl.updateRememberedValue(onEmojiClick)
                    }
                    // FlagFolderContent receives hasEmoji and the folder.
                    // ComposableLambdas.remember wraps it under a fixed key for this call site.
                    Buttons.chip(onEmojiClick as () -> Unit, emojiModifier, false, null, emojiShape, emojiColors, emojiBorders, null,
                        ComposableLambdas.remember(168018569, FlagFolderContent(hasEmoji, folder, 4), composer), composer, 0, 384, 3388)

                    val imageSemanticsChanged = composerImpl.changed(coverMode)
                    var imageSemantics = composerImpl.rememberedValue()
                    if (imageSemanticsChanged || imageSemantics === empty) {
                        imageSemantics = StringSemantics(coverMode, 7)
                        composerImpl.updateRememberedValue(imageSemantics)
                    }
                    val imageModifier = Semantics.semantics(modifier, false, imageSemantics as (Any?) -> Unit)
                    val imageContainer: Long
                    if (coverMode == "image") {
                        composerImpl.startReplaceGroup(-469383212)
                        imageContainer = Colors.withAlpha(Theme.colors(composer).accent, 0.3f)
                    } else {
                        composerImpl.startReplaceGroup(-469381872)
                        imageContainer = Theme.colors(composer).surface
                    }
                    composerImpl.end(false)
                    val imageContent: Long
                    if (coverMode == "image") {
                        composerImpl.startReplaceGroup(-469378581)
                        imageContent = Theme.colors(composer).accent
                    } else {
                        composerImpl.startReplaceGroup(-469377521)
                        imageContent = Theme.colors(composer).textPrimary
                    }
                    composerImpl.end(false)
                    val imageColors = ChipDefaults.colors(imageContainer, imageContent, Theme.colors(composer).focusBackground,
                        Theme.colors(composer).focusContent, 0L, 0L, composer, 240)
                    val imageBorder = if (coverMode == "image") {
                        composerImpl.startReplaceGroup(-469366941)
                        val borderWidth = spacing.borderWidth
                        val stroke = BorderStrokes.of(Theme.colors(composer).accent, borderWidth)
                        val shape = RoundedShapes.rounded(radius)
                        val border = Border(stroke, shape, 2)
                        composerImpl.end(false)
                        border
                    } else {
                        composerImpl.startReplaceGroup(-469359546)
                        composerImpl.end(false)
                        Border.none
                    }
                    val imageFocusedStroke = Theme.borders(composer).focusBorder(spacing.borderWidth, 1.0f)
                    val imageFocusedShape = RoundedShapes.rounded(radius)
                    val imageBorders = ChipDefaults.border(imageBorder, Border(imageFocusedStroke, imageFocusedShape, 2), composer, 28)
                    val imageShape = ChipDefaults.shape(RoundedShapes.rounded(radius), 30)
                    val imageClickChanged = composerImpl.changedInstance(viewModel)
                    var onImageClick = composerImpl.rememberedValue()
                    if (imageClickChanged || onImageClick === empty) {
                        onImageClick = ViewModelAction(viewModel, 22)
                        composerImpl.updateRememberedValue(onImageClick)
                    }
                    Buttons.chip(onImageClick as () -> Unit, imageModifier, false, null, imageShape, imageColors, imageBorders, null,
                        CollectionEditorSingletons.imageChipLabel, composer, 0, 384, 3388)
                    // Closes the cover chip row node opened before the none chip, so the three
                    // chips are its only children.
                    composerImpl.end(true)

                    // Only image mode shows the cover URL row. Other modes emit an empty replace
                    // group in its place, so the sections after it keep the same group position in
                    // both cases.
                    val isImage = coverMode == "image"
                    val centerVertically = Alignments.centerVertically
                    val rowScope = RowScopeImpl.instance
                    if (isImage) {
                        // Cover image URL field with a preview button
                        composerImpl.startReplaceGroup(388309993)
                        Spacers.spacer(composer, b_2.h(modifier, spacing.small))
                        val imageRowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spacedBy(spacing.medium), centerVertically, composer, 48)
                        val imageRowHash = composerImpl.compoundKeyHash.hashCode()
                        val imageRowLocals = composerImpl.currentLocalMap()
                        val imageRowModifier = ComposedModifiers.materialize(composer, modifier)
                        composerImpl.startReusableNode()
                        if (composerImpl.inserting) {
                            composerImpl.createNode(createNode)
                        } else {
                            composerImpl.useNode()
                        }
                        Updaters.set(composer, imageRowPolicy, setMeasurePolicy)
                        Updaters.set(composer, imageRowLocals, setLocals)
                        // The hash is set and applied as in the cover row, done by one helper that
                        // receives both updaters.
                        ComposeNodes.setCompositeKeyHash(imageRowHash, composer, setHash, composer, applyHash)
                        Updaters.set(composer, imageRowModifier, setModifier)
                        val coverImageUrl = folder.coverImageUrl
                        // A null URL shows as an empty field. The shown text always comes from
                        // folder.coverImageUrl and not from local state, so it changes only when a
                        // folder carrying the new value is composed. Keystrokes go to
                        // ViewModelTextAction 23.
                        val imageUrlText = coverImageUrl ?: ""
                        val imageUrlChanged = composerImpl.changedInstance(viewModel)
                        var onImageUrlChange = composerImpl.rememberedValue()
                        if (imageUrlChanged || onImageUrlChange === empty) {
                            onImageUrlChange = ViewModelTextAction(viewModel, 23)
                            composerImpl.updateRememberedValue(onImageUrlChange)
                        }
                        // The field takes the remaining row width through weight with fill set to
                        // true, which leaves room for the preview button beside it.
                        CollectionEditorSingletons.urlField(imageUrlText, onImageUrlChange as (Any?) -> Unit, rowScope.weight(modifier, 1.0f, true),
                            Strings.stringResource(R.string.collections_editor_url_short_placeholder, composer), null,
                            composer, 0, 16)
                        val coverImageUrlNow = folder.coverImageUrl
                        // The preview shows only for a non-blank URL. For example, " " shows the
                        // field but no button.
                        if (!coverImageUrlNow.isNullOrBlank()) {
                            composerImpl.startReplaceGroup(1787122714)
                            // No key is checked here, so the StaticAction is built once when the
                            // slot is empty and kept for as long as this group lives.
                            var onPreviewClick = composerImpl.rememberedValue()
                            if (onPreviewClick === empty) {
                                onPreviewClick = StaticAction(28)
                                composerImpl.updateRememberedValue(onPreviewClick)
                            }
                            val previewClick = onPreviewClick as () -> Unit
                            val previewModifier = b_2.h(b_2.q(modifier, spacing.iconButton), spacing.iconButton)
                            // The button content is a FolderContent built with 5 and the folder;
                            // the backdrop and logo previews use 3 and 4 the same way.
                            Buttons.button(previewClick, previewModifier, null, ButtonDefaults.shape(RoundedShapes.rounded(radius), 6),
                                ButtonDefaults.colors(Theme.colors(composer).surface, 0L, composer, 0, 62), ButtonDefaults.scale(1.0f, 5), null, null, null,
                                ComposableLambdas.remember(555712526, FolderContent(5, folder), composer), composer, 805306374, 452)
                            composerImpl.end(false)
                        } else {
                            composerImpl.startReplaceGroup(1788240357)
                            composerImpl.end(false)
                        }
                        // end(true) closes the URL row node, then end(false) closes the image-mode
                        // replace group. Both were opened in the reverse of this order.
                        composerImpl.end(true)
                        composerImpl.end(false)
                    } else {
                        composerImpl.startReplaceGroup(390181060)
                        composerImpl.end(false)
                    }

                    val focusGifTitle = a_2.i(modifier, spacing.medium, composer,
                        R.string.collections_editor_focus_gif, composer)
                    val focusGifTitleStyle = (composerImpl.consume(typographyLocal) as Typography).sectionTitle
                    Texts.text(focusGifTitle, null, Theme.colors(composer).textPrimary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, focusGifTitleStyle, composer, 0,
                        0, 65530)
                    Spacers.spacer(composer, b_2.h(modifier, spacing.small))
                    val focusGifUrl = folder.focusGifUrl
                    val focusGifText = focusGifUrl ?: ""
                    // The focus GIF field stands alone, not in a row, and has no preview button. A
                    // null URL again shows as empty text.
                    val focusGifChanged = composerImpl.changedInstance(viewModel)
                    var onFocusGifChange = composerImpl.rememberedValue()
                    if (focusGifChanged || onFocusGifChange === empty) {
                        onFocusGifChange = ViewModelTextAction(viewModel, 17)
                        composerImpl.updateRememberedValue(onFocusGifChange)
                    }
                    CollectionEditorSingletons.urlField(focusGifText, onFocusGifChange as (Any?) -> Unit, b_2.f(modifier, 1.0f),
                        Strings.stringResource(R.string.collections_editor_placeholder_gif, composer), null, composer, 384,
                        16)
                    Spacers.spacer(composer, b_2.h(modifier, spacing.medium))

                    // The tile button sits between the focus GIF field and the hero backdrop
                    // heading. Its semantics and its click are both rebuilt when folder changes.
                    val tileModifier = b_2.f(modifier, 1.0f)
                    val tileSemanticsChanged = composerImpl.changed(folder)
                    var tileSemantics = composerImpl.rememberedValue()
                    if (tileSemanticsChanged || tileSemantics === empty) {
                        tileSemantics = FolderSemantics(1, folder)
                        composerImpl.updateRememberedValue(tileSemantics)
                    }
                    val tileSemanticsModifier = Semantics.semantics(tileModifier, false, tileSemantics as (Any?) -> Unit)
                    // Only surface and focusBackground are passed here, unlike the chips, which
                    // also set content colors.
                    val tileColors = ButtonDefaults.colors(Theme.colors(composer).surface, Theme.colors(composer).focusBackground, composer, 0, 58)
                    val tileFocusedStroke = Theme.borders(composer).focusBorder(spacing.borderWidth, 1.0f)
                    val tileFocusedShape = RoundedShapes.rounded(radius)
                    // The resting border argument is null, whereas the chips pass their selection
                    // border. The focused border matches the chips'.
                    val tileBorder = ButtonDefaults.border(null, Border(tileFocusedStroke, tileFocusedShape, 2), composer, 5)
                    // Scale stays at 1.0 here, while the card in the default branch passes 1.02.
                    val tileScale = ButtonDefaults.scale(1.0f, 5)
                    val tileShape = ButtonDefaults.shape(RoundedShapes.rounded(radius), 6)
                    // or evaluates both checks on every pass, so each one records its current
                    // value. With || the second call would be skipped whenever the first was true.
                    val tileClickChanged = composerImpl.changedInstance(viewModel) or composerImpl.changed(folder)
                    var onTileClick = composerImpl.rememberedValue()
                    if (tileClickChanged || onTileClick === empty) {
                        // FolderAction and FolderSemantics get 1 here and 0 in the default branch.
                        // FolderContent likewise gets 2 here and 1 there.
                        onTileClick = FolderAction(1, folder, viewModel)
                        composerImpl.updateRememberedValue(onTileClick)
                    }
                    Buttons.button(onTileClick as () -> Unit, tileSemanticsModifier, null, tileShape, tileColors, tileScale, tileBorder, null, null,
                        ComposableLambdas.remember(-693367564, FolderContent(2, folder), composer), composer, 805306368, 388)

                    val heroBackdropTitle = a_2.i(modifier, spacing.medium, composer,
                        R.string.collections_editor_hero_backdrop, composer)
                    val heroBackdropTitleStyle = (composerImpl.consume(typographyLocal) as Typography).sectionTitle
                    Texts.text(heroBackdropTitle, null, Theme.colors(composer).textPrimary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, heroBackdropTitleStyle, composer, 0,
                        0, 65530)
                    Spacers.spacer(composer, b_2.h(modifier, spacing.small))
                    // The backdrop row is always shown, so unlike the cover URL row it needs no
                    // surrounding replace group.
                    val backdropRowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spacedBy(spacing.medium), centerVertically, composer, 48)
                    val backdropRowHash = composerImpl.compoundKeyHash.hashCode()
                    val backdropRowLocals = composerImpl.currentLocalMap()
                    val backdropRowModifier = ComposedModifiers.materialize(composer, modifier)
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(createNode)
                    } else {
                        composerImpl.useNode()
                    }
                    Updaters.set(composer, backdropRowPolicy, setMeasurePolicy)
                    Updaters.set(composer, backdropRowLocals, setLocals)
                    ComposeNodes.setCompositeKeyHash(backdropRowHash, composer, setHash, composer, applyHash)
                    Updaters.set(composer, backdropRowModifier, setModifier)
                    val heroBackdropUrl = folder.heroBackdropUrl
                    // The text comes from folder.heroBackdropUrl, so a null backdrop shows as an
                    // empty field. Edits go to ViewModelTextAction 18.
                    val heroBackdropText = heroBackdropUrl ?: ""
                    val heroBackdropChanged = composerImpl.changedInstance(viewModel)
                    var onHeroBackdropChange = composerImpl.rememberedValue()
                    if (heroBackdropChanged || onHeroBackdropChange === empty) {
                        onHeroBackdropChange = ViewModelTextAction(viewModel, 18)
                        composerImpl.updateRememberedValue(onHeroBackdropChange)
                    }
                    CollectionEditorSingletons.urlField(heroBackdropText, onHeroBackdropChange as (Any?) -> Unit, rowScope.weight(modifier, 1.0f, true),
                        Strings.stringResource(R.string.collections_editor_placeholder_hero_backdrop, composer), null,
                        composer, 0, 16)
                    // The preview shows only for a non-blank backdrop URL. Its StaticAction uses
                    // 26, the cover preview uses 28 and the logo preview uses 27.
                    val heroBackdropUrlNow = folder.heroBackdropUrl
                    if (!heroBackdropUrlNow.isNullOrBlank()) {
                        composerImpl.startReplaceGroup(1513421352)
                        var onBackdropPreviewClick = composerImpl.rememberedValue()
                        if (onBackdropPreviewClick === empty) {
                            onBackdropPreviewClick = StaticAction(26)
                            composerImpl.updateRememberedValue(onBackdropPreviewClick)
                        }
                        val backdropPreviewClick = onBackdropPreviewClick as () -> Unit
                        val backdropPreviewModifier = b_2.h(b_2.q(modifier, spacing.iconButton), spacing.iconButton)
                        Buttons.button(backdropPreviewClick, backdropPreviewModifier, null, ButtonDefaults.shape(RoundedShapes.rounded(radius), 6),
                            ButtonDefaults.colors(Theme.colors(composer).surface, 0L, composer, 0, 62), ButtonDefaults.scale(1.0f, 5), null, null, null,
                            ComposableLambdas.remember(-654226966, FolderContent(3, folder), composer), composer, 805306374, 452)
                        composerImpl.end(false)
                    } else {
                        composerImpl.startReplaceGroup(1514467881)
                        composerImpl.end(false)
                    }
                    // Closes the backdrop row node. The field and its optional preview button are
                    // its only children.
                    composerImpl.end(true)

                    val heroVideoTitle = a_2.i(modifier, spacing.medium, composer,
                        R.string.collections_editor_hero_video, composer)
                    val heroVideoTitleStyle = (composerImpl.consume(typographyLocal) as Typography).sectionTitle
                    Texts.text(heroVideoTitle, null, Theme.colors(composer).textPrimary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, heroVideoTitleStyle, composer, 0,
                        0, 65530)
                    Spacers.spacer(composer, b_2.h(modifier, spacing.small))
                    // The hero video field has no row and no preview button. Its
                    // ViewModelTextAction uses 20, the same number as the none chip's
                    // ViewModelAction, but the two are different classes.
                    val heroVideoUrl = folder.heroVideoUrl
                    val heroVideoText = heroVideoUrl ?: ""
                    val heroVideoChanged = composerImpl.changedInstance(viewModel)
                    var onHeroVideoChange = composerImpl.rememberedValue()
                    if (heroVideoChanged || onHeroVideoChange === empty) {
                        onHeroVideoChange = ViewModelTextAction(viewModel, 20)
                        composerImpl.updateRememberedValue(onHeroVideoChange)
                    }
                    CollectionEditorSingletons.urlField(heroVideoText, onHeroVideoChange as (Any?) -> Unit, b_2.f(modifier, 1.0f),
                        Strings.stringResource(R.string.collections_editor_placeholder_hero_video, composer), null, composer,
                        384, 16)

                    val titleLogoTitle = a_2.i(modifier, spacing.medium, composer,
                        R.string.collections_editor_title_logo, composer)
                    val titleLogoTitleStyle = (composerImpl.consume(typographyLocal) as Typography).sectionTitle
                    Texts.text(titleLogoTitle, null, Theme.colors(composer).textPrimary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, titleLogoTitleStyle, composer, 0,
                        0, 65530)
                    Spacers.spacer(composer, b_2.h(modifier, spacing.small))
                    val logoRowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spacedBy(spacing.medium), centerVertically, composer, 48)
                    val logoRowHash = composerImpl.compoundKeyHash.hashCode()
                    val logoRowLocals = composerImpl.currentLocalMap()
                    val logoRowModifier = ComposedModifiers.materialize(composer, modifier)
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(createNode)
                    } else {
                        composerImpl.useNode()
                    }
                    Updaters.set(composer, logoRowPolicy, setMeasurePolicy)
                    Updaters.set(composer, logoRowLocals, setLocals)
                    ComposeNodes.setCompositeKeyHash(logoRowHash, composer, setHash, composer, applyHash)
                    Updaters.set(composer, logoRowModifier, setModifier)
                    // Same pattern as the backdrop row: the field is weighted, with the preview to
                    // its right only when the URL is non-blank.
                    val titleLogoUrl = folder.titleLogoUrl
                    val titleLogoText = titleLogoUrl ?: ""
                    val titleLogoChanged = composerImpl.changedInstance(viewModel)
                    var onTitleLogoChange = composerImpl.rememberedValue()
                    if (titleLogoChanged || onTitleLogoChange === empty) {
                        onTitleLogoChange = ViewModelTextAction(viewModel, 21)
                        composerImpl.updateRememberedValue(onTitleLogoChange)
                    }
                    CollectionEditorSingletons.urlField(titleLogoText, onTitleLogoChange as (Any?) -> Unit, rowScope.weight(modifier, 1.0f, true),
                        Strings.stringResource(R.string.collections_editor_placeholder_title_logo, composer), null, composer,
                        0, 16)
                    val titleLogoUrlNow = folder.titleLogoUrl
                    if (!titleLogoUrlNow.isNullOrBlank()) {
                        composerImpl.startReplaceGroup(-2049383230)
                        var onLogoPreviewClick = composerImpl.rememberedValue()
                        if (onLogoPreviewClick === empty) {
                            onLogoPreviewClick = StaticAction(27)
                            composerImpl.updateRememberedValue(onLogoPreviewClick)
                        }
                        val logoPreviewClick = onLogoPreviewClick as () -> Unit
                        // Logos are wide, so the preview button is wider than tall
                        val logoPreviewModifier = b_2.h(b_2.q(modifier, 100f), spacing.iconButton)
                        Buttons.button(logoPreviewClick, logoPreviewModifier, null, ButtonDefaults.shape(RoundedShapes.rounded(radius), 6),
                            ButtonDefaults.colors(Theme.colors(composer).surface, 0L, composer, 0, 62), ButtonDefaults.scale(1.0f, 5), null, null, null,
                            ComposableLambdas.remember(809411051, FolderContent(4, folder), composer), composer, 805306374, 452)
                        composerImpl.end(false)
                    } else {
                        composerImpl.startReplaceGroup(-2048362648)
                        composerImpl.end(false)
                    }
                    // Closes the logo row node, the last thing emitted in this branch.
                    composerImpl.end(true)
                } else {
                    // Skips the whole form when shouldExecute returned false, leaving what was
                    // composed before in place.
                    composerImpl.skipToGroupEnd()
                }
            }

            1 -> {
                val composer = p2 as Composer
                val changed = p3 as Int
                val composerImpl = composer as ComposerImpl
                // Same skip test as in mode 0; the chip row is composed only when it returns true.
                if (composerImpl.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val shapeTitle = Strings.stringResource(R.string.collections_editor_tile_shape, composer)
                    val typographyLocal = TypographyLocals.local
                    val shapeTitleStyle = (composerImpl.consume(typographyLocal) as Typography).sectionTitle
                    // This branch reads colors by consuming ThemeLocals.colors and casting to
                    // AppColors, where mode 0 called Theme.colors.
                    Texts.text(shapeTitle, null, (composerImpl.consume(ThemeLocals.colors) as AppColors).textPrimary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, shapeTitleStyle, composer, 0, 0, 65530)
                    Spacers.spacer(composer, b_2.h(modifier, Spacing.current.small))
                    // One focus requester per shape, so focus returns to a shape chip
                    var rememberedRequesters = composerImpl.rememberedValue()
                    // Built once with no key, so each shape keeps the same FocusRequester across
                    // recompositions and folder changes, for as long as this slot lives.
                    if (rememberedRequesters === empty) {
                        // One entry for each value in PosterShape.entries, keyed by the shape
                        // itself.
                        val map = PosterShape.entries.associateWith { FocusRequester() }
                        composerImpl.updateRememberedValue(map)
                        rememberedRequesters = map
                    }
                    val focusRequesters = rememberedRequesters as Map<PosterShape, FocusRequester>
                    val arrangement = Arrangements.spacedBy(Spacing.current.medium)
                    // Rebuilt when folder changes, so the restore action captures the current
                    // folder. The requester map it also captures stays the same object.
                    val restoreChanged = composerImpl.changed(folder)
                    var onRestoreFocus = composerImpl.rememberedValue()
                    if (restoreChanged || onRestoreFocus === empty) {
                        onRestoreFocus = PairAction(focusRequesters, folder, 6)
                        composerImpl.updateRememberedValue(onRestoreFocus)
                    }
                    // The restorer modifier is attached to the row itself and is materialized with
                    // it, so it covers every chip in the loop.
                    val rowModifier = Focus.restorer(modifier, onRestoreFocus as () -> Unit)
                    val rowPolicy = RowPolicies.rowMeasurePolicy(arrangement, top, composer, 0)
                    val rowHash = composerImpl.compoundKeyHash.hashCode()
                    val rowLocals = composerImpl.currentLocalMap()
                    val materializedModifier = ComposedModifiers.materialize(composer, rowModifier)
                    val createNode = NodeUpdaters.create
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(createNode)
                    } else {
                        composerImpl.useNode()
                    }
                    Updaters.set(composer, rowPolicy, NodeUpdaters.setMeasurePolicy)
                    Updaters.set(composer, rowLocals, NodeUpdaters.setLocals)
                    Updaters.set(composer, rowHash, NodeUpdaters.setHash)
                    Updaters.update(composer, NodeUpdaters.applyHash)
                    Updaters.set(composer, materializedModifier, NodeUpdaters.setModifier)
                    // One replace group wraps the whole loop and is closed after the last shape.
                    // Each iteration passes its own group key to stringResourceInGroup.
                    composerImpl.startReplaceGroup(-1925921322)
                    for (shape in PosterShape.entries) {
                        val groupKey: Int
                        val labelRes: Int
                        // Maps each listed shape to a group key and a label. A PosterShape entry
                        // not listed here reaches else, and the throw leaves invoke.
                        when (shape) {
                            PosterShape.POSTER -> {
                                groupKey = -1669012712
                                labelRes = R.string.collections_editor_shape_poster
                            }
                            PosterShape.LANDSCAPE -> {
                                groupKey = -1669009194
                                labelRes = R.string.collections_editor_shape_wide
                            }
                            PosterShape.SQUARE -> {
                                groupKey = -1669005832
                                labelRes = R.string.collections_editor_shape_square
                            }
                            else -> throw n_2.n(composerImpl, -1669014486, false)
                        }
                        val label = ComposeNodes.stringResourceInGroup(composerImpl, groupKey, labelRes, composer, false)
                        // Plain equality with folder.tileShape. Since the entries are distinct, at
                        // most one chip in the row looks selected.
                        val selected = folder.tileShape == shape
                        // The !! holds because the map was built from the same entries list being
                        // iterated.
                        val requesterModifier = Focus.requester(modifier, focusRequesters[shape]!!)
                        // Keyed on selected, so a chip's BooleanSemantics is rebuilt only when
                        // that chip's own selection flips.
                        val selectedChanged = composerImpl.changed(selected)
                        var shapeSemantics = composerImpl.rememberedValue()
                        if (selectedChanged || shapeSemantics === empty) {
                            shapeSemantics = BooleanSemantics(selected, 12)
                            composerImpl.updateRememberedValue(shapeSemantics)
                        }
                        val shapeModifier = Semantics.semantics(requesterModifier, false, shapeSemantics as (Any?) -> Unit)
                        val container: Long
                        // Same selected and unselected colors and border as the cover chips, each
                        // side in its own replace group.
                        if (selected) {
                            composerImpl.startReplaceGroup(-1668982126)
                            container = Colors.withAlpha((composerImpl.consume(ThemeLocals.colors) as AppColors).accent, 0.3f)
                        } else {
                            composerImpl.startReplaceGroup(-1668980786)
                            container = (composerImpl.consume(ThemeLocals.colors) as AppColors).surface
                        }
                        composerImpl.end(false)
                        val content: Long
                        if (selected) {
                            composerImpl.startReplaceGroup(-1668977687)
                            content = (composerImpl.consume(ThemeLocals.colors) as AppColors).accent
                        } else {
                            composerImpl.startReplaceGroup(-1668976627)
                            content = (composerImpl.consume(ThemeLocals.colors) as AppColors).textPrimary
                        }
                        composerImpl.end(false)
                        val colorsLocal = ThemeLocals.colors
                        val chipColors = ChipDefaults.colors(container, content, (composerImpl.consume(colorsLocal) as AppColors).focusBackground,
                            (composerImpl.consume(colorsLocal) as AppColors).focusContent, 0L, 0L, composer, 240)
                        val chipBorder = if (selected) {
                            composerImpl.startReplaceGroup(-1668965715)
                            val borderWidth = Spacing.current.borderWidth
                            val stroke = BorderStrokes.of((composerImpl.consume(colorsLocal) as AppColors).accent, borderWidth)
                            val selectedShape = RoundedShapes.rounded(CornerRadii.current.medium)
                            val border = Border(stroke, selectedShape, 2)
                            composerImpl.end(false)
                            border
                        } else {
                            composerImpl.startReplaceGroup(-1668957948)
                            composerImpl.end(false)
                            Border.none
                        }
                        // The focused border is read from the borders local at full alpha,
                        // matching the chips and buttons in mode 0.
                        val focusedStroke = (composerImpl.consume(ThemeLocals.borders) as BorderStyles).focusBorder(Spacing.current.borderWidth, 1.0f)
                        val radius = CornerRadii.current.medium
                        val focusedShape = RoundedShapes.rounded(radius)
                        val chipBorders = ChipDefaults.border(chipBorder, Border(focusedStroke, focusedShape, 2), composer, 28)
                        val chipShape = ChipDefaults.shape(RoundedShapes.rounded(radius), 30)
                        // Keyed on the viewModel instance and on shape.ordinal, with or so both
                        // checks record their value. Each chip's PairAction is built with its own
                        // shape, so the SQUARE chip's action carries SQUARE.
                        val clickChanged = composerImpl.changedInstance(viewModel) or composerImpl.changed(shape.ordinal)
                        var onShapeClick = composerImpl.rememberedValue()
                        if (clickChanged || onShapeClick === empty) {
                            onShapeClick = PairAction(viewModel, shape, 7)
                            composerImpl.updateRememberedValue(onShapeClick)
                        }
                        // The label text resolved for this shape above is handed to LabelContent,
                        // which becomes the chip's content.
                        Buttons.chip(onShapeClick as () -> Unit, shapeModifier, false, null, chipShape, chipColors, chipBorders, null,
                            ComposableLambdas.remember(534782672, LabelContent(label, 13), composer), composer, 0, 384, 3388)
                    }
                    // end(false) closes the loop's replace group and end(true) closes the row
                    // node. The group was opened inside the node, so it must close first.
                    composerImpl.end(false)
                    composerImpl.end(true)
                } else {
                    // Skips the chip row when shouldExecute returned false.
                    composerImpl.skipToGroupEnd()
                }
            }

            else -> {
                val composer = p2 as Composer
                val changed = p3 as Int
                val skipFlags = changed and 1
                val composerImpl = composer as ComposerImpl
                // Same test as the other branches, with the low bit taken into skipFlags first.
                if (composerImpl.shouldExecute(skipFlags, (changed and 0x11) != 16)) {
                    val cardModifier = b_2.f(modifier, 1.0f)
                    val semanticsChanged = composerImpl.changed(folder)
                    var cardSemantics = composerImpl.rememberedValue()
                    if (semanticsChanged || cardSemantics === empty) {
                        // FolderSemantics and FolderAction get 0 here, against 1 for the tile in
                        // mode 0. Both are rebuilt whenever folder changes.
                        cardSemantics = FolderSemantics(0, folder)
                        composerImpl.updateRememberedValue(cardSemantics)
                    }
                    val cardSemanticsModifier = Semantics.semantics(cardModifier, false, cardSemantics as (Any?) -> Unit)
                    val colorsLocal = ThemeLocals.colors
                    val cardColors = ButtonDefaults.colors((composerImpl.consume(colorsLocal) as AppColors).surface,
                        (composerImpl.consume(colorsLocal) as AppColors).focusBackground, composer, 0, 58)
                    val bordersLocal = ThemeLocals.borders
                    val focusedStroke = (composerImpl.consume(bordersLocal) as BorderStyles).focusBorder(Spacing.current.borderWidth, 1.0f)
                    val radius = CornerRadii.current.medium
                    val focusedShape = RoundedShapes.rounded(radius)
                    // As on the tile, only a focused border is given; the resting border is null.
                    val cardBorder = ButtonDefaults.border(null, Border(focusedStroke, focusedShape, 2), composer, 5)
                    val cardShape = ButtonDefaults.shape(RoundedShapes.rounded(radius), 6)
                    // Passes scale 1.02, where the tile and preview buttons pass 1.0.
                    val cardScale = ButtonDefaults.scale(1.02f, 5)
                    // or runs both change checks, so the viewModel and folder values are both
                    // recorded on every pass.
                    val clickChanged = composerImpl.changedInstance(viewModel) or composerImpl.changed(folder)
                    var onCardClick = composerImpl.rememberedValue()
                    if (clickChanged || onCardClick === empty) {
                        onCardClick = FolderAction(0, folder, viewModel)
                        composerImpl.updateRememberedValue(onCardClick)
                    }
                    // The card's content is a FolderContent built with 1 and the folder, wrapped
                    // under a fixed lambda key.
                    Buttons.button(onCardClick as () -> Unit, cardSemanticsModifier, null, cardShape, cardColors, cardScale, cardBorder, null, null,
                        ComposableLambdas.remember(-1715391882, FolderContent(1, folder), composer), composer, 805306368, 388)
                } else {
                    // Skips the card when shouldExecute returned false.
                    composerImpl.skipToGroupEnd()
                }
            }
        }
    }
}
