/*
 * Packs many small Compose content bodies and callbacks into one three-argument function object:
 * kind picks a branch in invoke, and first, second and third hold the values that branch casts to
 * its own types. Most branches take p2 as the Composer and p3 as changed flags, run only when
 * shouldExecute allows, else call skipToGroupEnd, and return Unit. Each layout node opened with
 * startReusableNode is closed with end(true), and each startReplaceGroup with end(false).
 * Callbacks are cached with rememberedValue and rebuilt when a key changes. Kind 3 reads p1 to p3
 * as strings for navigation; kind 20 forwards to BufferedChannel.a.
 */
@file:Suppress("UNCHECKED_CAST")

package screen

import account.AccountComponents
import account.SignInState
import addons.AddonInstallUiState
import addons.AddonInstallViewModel
import addons.PairedActions
import android.content.Context
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalContext
import androidx.datastore.preferences.protobuf.n_2
import animation.AnimatedVisibilityScope
import animation.TextJoin
import animation.Visibility
import appicon.AppIconState
import backdrop.BackdropCache
import callbacks.StateAction
import callbacks.TripleAction
import callbacks.ViewModelCallback
import callbacks.ViewModelStateAction
import catalog.CatalogScreenState
import catalog.DialogVisibilityToggle
import collections.CollectionChips
import app.ui.collections.CollectionEditorUiState
import app.ui.collections.CollectionEditorViewModel
import collections.EditorComponents
import collections.EditorFolderAction
import collections.EditorTextChange
import com.sysalin.tv.R
import com.sysalin.tv.data.local.DolbyVisionMode
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.domain.model.AppIconOption
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.BellebexStreamPreferences
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.MemberTier
import com.sysalin.tv.domain.model.SettingsUiStyle
import dates.DateFormatting
import app.dialogs.EntryComponents
import app.dialogs.EntryUiState
import app.dialogs.EntryValueSetter
import app.dialogs.EntryViewModel
import depth.CardDepth
import draw.Clipping
import focus.FocusModifiers
import focus.FocusRequester
import font.FontWeight
import glyphs.Glyphs
import graphics.Brush
import graphics.Colors
import graphics.SolidColor
import handlers.KeyboardActionHandler
import icons.FilledIconCache
import icons.IconSet
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.a_2
import kotlinx.coroutines.selects.SelectInstance
import lambdas.LambdaFactory
import layout.Arrangement
import layout.BoxLayout
import layout.BoxScopeInstance
import layout.ColumnLayout
import layout.IntrinsicSize
import layout.LayoutFunctions
import layout.RowLayout
import layout.WeightModifier
import material.ButtonComponent
import material.ButtonDefaults
import material.IconComponent
import material.TextComponent
import material.Typography
import material.TypographyLocals
import measure.LayoutModifiers
import node.NodeSetters
import outline.ComposeOutlines
import painter.Painter
import paths.PathStarts
import platform.KeyboardController
import preconditions.Preconditions
import resources.StringResources
import runtime.ComposerImpl
import runtime.Composers
import runtime.RuntimeFunctions
import servers.Server
import servers.ServerSignInController
import settings.AnimeSkipSettingsViewModel
import settings.AppIconComponents
import settings.AppearanceActions
import settings.AppearanceSettingsViewModel
import settings.AppearanceUiState
import settings.DebridFormatting
import settings.DebridSettingsActions
import settings.DebridSettingsUiState
import settings.DebridSettingsViewModel
import settings.DiagnosticsRowContent
import settings.DialogDismissAction
import settings.MdbListSettingsActions
import settings.MdbListSettingsViewModel
import app.settings.PrivaViaUiState
import settings.PlaybackSettingsActions
import settings.PlaybackSettingsViewModel
import settings.SelectionCallback
import settings.ServerSettingsActions
import settings.ServerSettingsViewModel
import app.settings.SettingsComponents
import settings.SettingsOption
import settings.SettingsStateSetter
import settings.SettingsToggleAction
import settings.StateContent
import settings.StyleComponents
import settings.SupporterColors
import settings.TmdbSettingsActions
import app.settings.TmdbSettingsUiState
import settings.TmdbSettingsViewModel
import settings.TrackingComponents
import settings.TrackingService
import settings.TraktAccountState
import shape.CornerShape
import shape.Shapes
import snapshots.SnapshotList
import snapshots.SnapshotMap
import text.ParagraphStyle
import text.SpanStyle
import androidx.compose.ui.text.TextStyle
import textfield.KeyboardActions
import textfield.KeyboardOptions
import textfield.TextFieldComponent
import theme.AppColors
import theme.Spacing
import theme.ThemeLocals
import ui.Alignments
import ui.EmptyModifier
import ui.Modifier
import ui.ModifierMaterializer
import vector.ImageVector
import vector.ImageVectorBuilder
import vector.VectorDefaults

/**
 * Holds three captured values and a selector; invoke reads kind to decide which branch runs and
 * what types first, second and third must have. A value of the wrong type for its kind fails with
 * ClassCastException at the cast inside that branch, not at construction. As a Function3 it can be
 * passed wherever a three-argument lambda is expected.
 */
class ComposableLambdas(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Renders the supporter message: a muted headline line, then a row with the tier name painted
     * with brush and followed by a period, then a muted thank-you line. The tier text reports its
     * layout through a remembered callback built around tierWidth. Only SUPPORTER and
     * SUPPORTER_PLUS have a label; any other tier reaches the else branch of the when, which
     * throws.
     */
    private fun supporterMembership(p1: Any?, p2: Any?, p3: Any?): Any? {
        val tier = first as MemberTier
        val brush = second as Brush
        // tierWidth is the MutableState the positioning callback is built around; its identity is
        // also the key that decides when that callback is rebuilt.
        val tierWidth = third as MutableState<*>
        val composer = p2 as Composer
        val changedFlags = p3 as Int
        // parametersChanged is false only when the masked flags equal 16 exactly: flags 16 give 16
        // and false, flags 17 give 17 and true, flags 0 give 0 and true. Together with skipFlag it
        // lets shouldExecute decide whether this body must run again.
        val parametersChanged = (changedFlags and 0x11) != 16
        // skipFlag keeps only the lowest bit of the flags, e.g. 17 yields 1 and 16 yields 0; it
        // goes to shouldExecute alongside parametersChanged.
        val skipFlag = changedFlags and 1
        val composerImpl = composer as ComposerImpl
        // When shouldExecute returns false the else branch calls skipToGroupEnd, which leaves the
        // previously emitted content in place; none of the texts, the row or the remembered
        // callback below are touched on that path.
        if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
            // Strings are looked up through the composer, so they are read again each time the
            // body runs.
            val youAreText = StringResources.stringResource(R.string.supporter_membership_you_are, composer)
            val typographyLocal = TypographyLocals.localTypography
            // The headline style comes from the current typography local; it is consumed again for
            // each text below rather than kept, so every line uses the typography in effect at its
            // own call.
            val headlineStyle = (composerImpl.consume(typographyLocal) as Typography).headlineSmall
            val mutedColor = SupporterColors.mutedText
            val medium = FontWeight.medium
            // The intro line uses the muted supporter color and medium weight over the headline
            // style; the trailing integers are passed through unchanged to TextComponent.text.
            TextComponent.text(youAreText, null, mutedColor, 0L, medium, null, 0L, null, 0L, 0, false, 0, 0, null,
                headlineStyle, composer, 196992, 0, 65498)
            // Row measure policy with start arrangement and top alignment, so the tier name and
            // the period sit side by side from the start edge.
            val rowPolicy = RowLayout.measurePolicy(Arrangement.start, Alignments.top, composer, 0)
            // The key hash, the local map and the materialized modifier are gathered before the
            // node is started, since the updateNode calls below push exactly these values into it.
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap()
            val emptyModifier = EmptyModifier.instance
            val materialized = ModifierMaterializer.materialize(composer, emptyModifier)
            val factory = NodeSetters.constructor
            // Emit the row's layout node
            composerImpl.startReusableNode()
            // On first composition inserting is true and a new node is created from factory; on
            // recomposition the node already at this position is reused, which is why the setters
            // below run on both paths.
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            // updateNode applies each setter with its value; the order measure policy, locals, key
            // hash, then modifier is kept the same in each node emitted in this class.
            RuntimeFunctions.updateNode(composer, rowPolicy, NodeSetters.setMeasurePolicy)
            RuntimeFunctions.updateNode(composer, localMap, NodeSetters.setCompositionLocals)
            RuntimeFunctions.updateNode(composer, keyHash, NodeSetters.setCompositeKeyHash)
            RuntimeFunctions.applyCompositeKeyHash(composer, NodeSetters.applyKeyHash)
            RuntimeFunctions.updateNode(composer, materialized, NodeSetters.setModifier)
            val groupKey: Int
            val tierLabel: Int
            // Each supported tier gets its own group key and label resource, and the group key
            // goes to groupedString so the two tiers use distinct groups. Any other tier falls
            // into the else branch, which throws the value returned by n_2.n.
            when (tier) {
                MemberTier.SUPPORTER -> {
                    groupKey = -31174420
                    tierLabel = R.string.supporter_membership_tier_supporter
                }
                MemberTier.SUPPORTER_PLUS -> {
                    groupKey = -31171407
                    tierLabel = R.string.supporter_membership_tier_supporter_plus
                }
                else -> throw n_2.n(composerImpl, -31175621, false)
            }
            // groupedString receives the composer, the tier's group key and its label resource,
            // and its result is the text shown for the tier.
            val tierText = ComposeOutlines.groupedString(composerImpl, groupKey, tierLabel, composer, false)
            // The headline style is read again here as the base for the brush-colored copy built
            // below.
            val baseStyle = (composerImpl.consume(typographyLocal) as Typography).headlineSmall
            val defaultStyle = TextStyle.defaultStyle
            // Rebuild the headline style with the tier brush as foreground
            val alpha = baseStyle.spanStyle.foreground.alpha()
            // Each span and paragraph attribute of the base style is copied out one by one, so the
            // new SpanStyle and ParagraphStyle differ from the base only in the foreground.
            val span = baseStyle.spanStyle
            val fontSize = span.fontSize
            val fontWeight = span.fontWeight
            val fontStyle = span.fontStyle
            val fontSynthesis = span.fontSynthesis
            val fontFamily = span.fontFamily
            val fontFeatureSettings = span.fontFeatureSettings
            val letterSpacing = span.letterSpacing
            val baselineShift = span.baselineShift
            val textGeometricTransform = span.textGeometricTransform
            val localeList = span.localeList
            val background = span.background
            val textDecoration = span.textDecoration
            val shadow = span.shadow
            val drawStyle = span.drawStyle
            val paragraph = baseStyle.paragraphStyle
            val textAlign = paragraph.textAlign
            val textDirection = paragraph.textDirection
            val lineHeight = paragraph.lineHeight
            val textIndent = paragraph.textIndent
            val platformStyle = baseStyle.platformStyle
            val lineHeightStyle = paragraph.lineHeightStyle
            val lineBreak = paragraph.lineBreak
            val hyphens = paragraph.hyphens
            val textMotion = paragraph.textMotion
            // When the base style has no platformStyle, the platform span part and the platform
            // paragraph part passed on are both null; otherwise each comes from that
            // platformStyle.
            val platformSpan = if (platformStyle != null) {
                platformStyle.spanStyle
            } else {
                null
            }
            // The new SpanStyle takes brush in the foreground position with the copied alpha; font
            // size, weight, style, synthesis, family, features, spacing, shift, transform, locale,
            // background, decoration, shadow, platform span and draw style are carried over
            // unchanged.
            val brushSpan = SpanStyle(brush, alpha, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily,
                fontFeatureSettings, letterSpacing, baselineShift, textGeometricTransform, localeList, background,
                textDecoration, shadow, platformSpan, drawStyle)
            val platformParagraph = if (platformStyle != null) platformStyle.paragraphStyle else null
            val brushParagraph = ParagraphStyle(textAlign, textDirection, lineHeight, textIndent, platformParagraph,
                lineHeightStyle, lineBreak, hyphens, textMotion)
            // brushStyle joins the rebuilt span and paragraph with the original platformStyle,
            // giving the headline style with a brush foreground.
            val brushStyle = TextStyle(brushSpan, brushParagraph, platformStyle)
            // The positioning callback is keyed on tierWidth: it is rebuilt when changed() reports
            // a different state object, or when the remember slot still holds Composers.Empty on
            // first composition.
            val widthChanged = composerImpl.changed(tierWidth)
            var onPositioned = composerImpl.rememberedValue()
            if (widthChanged || onPositioned === Composers.Empty) {
                onPositioned = SettingsStateSetter(25, tierWidth)
                composerImpl.updateRememberedValue(onPositioned)
            }
            // Only the tier text carries onGloballyPositioned; its color arguments are left as 0L
            // here, with the brush coming from brushStyle.
            TextComponent.text(tierText,
                LayoutModifiers.onGloballyPositioned(emptyModifier, onPositioned as Function1<Any?, Unit>), 0L, 0L,
                medium, null, 0L, null, 0L, 0, false, 0, 0, null, brushStyle, composer, 196608, 0, 65500)
            // The period is a separate text in the muted color, so only the tier name takes the
            // brush.
            TextComponent.text(".", null, mutedColor, 0L, medium, null, 0L, null, 0L, 0, false, 0, 0, null,
                (composerImpl.consume(typographyLocal) as Typography).headlineSmall, composer, 196998, 0, 65498)
            // end(true) closes the row node opened above; the thank-you line after it is emitted
            // outside that row.
            composerImpl.end(true)
            TextComponent.text(StringResources.stringResource(R.string.supporter_membership_thank_you, composer), null,
                mutedColor, 0L, medium, null, 0L, null, 0L, 0, false, 0, 0, null,
                (composerImpl.consume(typographyLocal) as Typography).headlineSmall, composer, 196992, 0, 65498)
        } else {
            // Skipped path: the existing group content is kept as is and nothing below is
            // recomposed.
            composerImpl.skipToGroupEnd()
        }
        // Both the executed and the skipped path return Unit, since the Function3 contract needs a
        // return value.
        return Unit
    }

    /**
     * Shows the app icon action row: a title, a subtitle and the label of the currently selected
     * icon. The row is enabled only while pendingIcon is null, so it cannot be used while a change
     * is still pending. Its click action is an AppearanceActions built from the view model and
     * dialogVisible.
     */
    private fun appIconRow(p1: Any?, p2: Any?, p3: Any?): Any? {
        val viewModel = first as AppearanceSettingsViewModel
        val iconState = second as State<*>
        val dialogVisible = third as MutableState<*>
        val composer = p2 as Composer
        val changedFlags = p3 as Int
        val parametersChanged = (changedFlags and 0x11) != 16
        val skipFlag = changedFlags and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
            val title = StringResources.stringResource(R.string.appearance_app_icon_and_banner, composer)
            val subtitle = StringResources.stringResource(R.string.appearance_app_icon_and_banner_subtitle, composer)
            // iconState.value is cast to AppIconState twice, once for the label and once for
            // enabled, so each reads the state's current value.
            val value = AppIconComponents.iconLabel((iconState.value as AppIconState).selectedIcon, composer)
            val enabled = (iconState.value as AppIconState).pendingIcon == null
            // The click action is rebuilt only when the view model instance changes or the slot is
            // empty; dialogVisible is not a key, so the cached action keeps the state object it
            // was built with.
            val viewModelChanged = composerImpl.changedInstance(viewModel)
            var onClick = composerImpl.rememberedValue()
            if (viewModelChanged || onClick === Composers.Empty) {
                onClick = AppearanceActions(viewModel, dialogVisible, 0)
                composerImpl.updateRememberedValue(onClick)
            }
            // actionRow gets the title, subtitle, label, cached click action and enabled flag; the
            // remaining arguments are nulls and zeros.
            SettingsComponents.actionRow(title, subtitle, value, onClick as Function0<Unit>, null, null, enabled, null,
                null, 0L, null, null, 0.0f, 0L, composer, 0, 0, 16304)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Lays out one card per available UI style in a single row with 10 units between cards; each
     * card has weight 1 and its own requester from focusRequesters. The row itself is also bound
     * to the requester of the first available style, or of the first enum entry when none are
     * available. Selecting a card runs a SettingsToggleAction built from the view model and that
     * style.
     */
    private fun styleSelector(p1: Any?, p2: Any?, p3: Any?): Any? {
        val focusRequesters = first as Map<SettingsUiStyle, FocusRequester>
        val uiState = second as MutableState<*>
        val viewModel = third as AppearanceSettingsViewModel
        val composer = p2 as Composer
        val changedFlags = p3 as Int
        val parametersChanged = (changedFlags and 0x11) != 16
        val skipFlag = changedFlags and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
            // firstOrNull gives null on an empty availableStyles list; the elvis then falls back
            // to SettingsUiStyle.entries.first(), which throws only if the enum has no entries.
            val firstStyle = (uiState.value as AppearanceUiState).availableStyles.firstOrNull()
            val focusedStyle = firstStyle ?: SettingsUiStyle.entries.first()
            val rowModifier = LayoutFunctions.intrinsicHeight(SizeKt.f(EmptyModifier.instance, 1.0f), IntrinsicSize.Min)
            val inset = Spacing.values.inset
            // getValue throws NoSuchElementException when focusRequesters has no entry for
            // focusedStyle, so the map must hold a requester for the first available style, or for
            // the first enum entry when the list is empty.
            val focusedRowModifier = SettingsComponents.withFocusRequester(
                LayoutFunctions.paddingAxes(rowModifier, inset, inset), focusRequesters.getValue(focusedStyle))
            // spacedBy(10f) puts 10 units between cards, and top alignment lines cards up along
            // the row's top.
            val rowPolicy = RowLayout.measurePolicy(Arrangement.spacedBy(10f), Alignments.top, composer, 6)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap()
            val materialized = ModifierMaterializer.materialize(composer, focusedRowModifier)
            val factory = NodeSetters.constructor
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            RuntimeFunctions.updateNode(composer, rowPolicy, NodeSetters.setMeasurePolicy)
            RuntimeFunctions.updateNode(composer, localMap, NodeSetters.setCompositionLocals)
            RuntimeFunctions.updateNode(composer, keyHash, NodeSetters.setCompositeKeyHash)
            RuntimeFunctions.applyCompositeKeyHash(composer, NodeSetters.applyKeyHash)
            RuntimeFunctions.updateNode(composer, materialized, NodeSetters.setModifier)
            // The loop sits inside a replace group closed by end(false) after it, so a change in
            // the number of styles stays within this group.
            composerImpl.startReplaceGroup(146599722)
            // The loop reads uiState.value again on each iteration, and selection is whether the
            // style equals the current selectedStyle.
            for (style in (uiState.value as AppearanceUiState).availableStyles) {
                val selected = style == (uiState.value as AppearanceUiState).selectedStyle
                // Each card's callback is keyed on the view model instance and the style's
                // ordinal; or does not short-circuit, so both checks always run.
                val keysChanged = composerImpl.changedInstance(viewModel) or composerImpl.changedInt(style.ordinal)
                var onSelect = composerImpl.rememberedValue()
                if (keysChanged || onSelect === Composers.Empty) {
                    onSelect = SettingsToggleAction(viewModel, style, 23)
                    composerImpl.updateRememberedValue(onSelect)
                }
                val onClick = onSelect as Function0<Unit>
                if (!(1.0f > 0.0)) {
                    Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
                }
                // Each card gets weight 1 and the requester for its own style, so any available
                // style absent from focusRequesters throws from getValue here.
                StyleComponents.styleCard(style, selected, onClick,
                    FocusModifiers.focusRequester(
                        SizeKt.c(WeightModifier(1.0f.coerceAtMost(Float.MAX_VALUE), true), 1.0f),
                        focusRequesters.getValue(style)), composer, 0)
            }
            // end(false) closes the replace group around the loop, then end(true) closes the row
            // node; the group sits inside the node, so this order must stay.
            composerImpl.end(false)
            composerImpl.end(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Renders an enable toggle for the view model in first: enabled comes from the current uiState
     * value, and the toggle action is a TmdbSettingsActions built from the view model and the
     * State object. The row gets top padding of Spacing.values.itemTop and, when focusRequester is
     * non-null, is bound to it.
     */
    private fun tmdbToggle(p1: Any?, p2: Any?, p3: Any?): Any? {
        val viewModel = first as TmdbSettingsViewModel
        val uiState = second as State<*>
        val focusRequester = third as FocusRequester?
        val composer = p2 as Composer
        val changedFlags = p3 as Int
        val parametersChanged = (changedFlags and 0x11) != 16
        val skipFlag = changedFlags and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
            val title = StringResources.stringResource(R.string.tmdb_enable_title, composer)
            val subtitle = StringResources.stringResource(R.string.tmdb_enable_subtitle, composer)
            // enabled is read from the state's current value here, while the toggle action
            // receives the State itself rather than this snapshot.
            val enabled = (uiState.value as TmdbSettingsUiState).enabled
            // changedInstance checks the view model and changed checks the state object; with or
            // both run, and either reporting a change rebuilds the action.
            val keysChanged = composerImpl.changedInstance(viewModel) or composerImpl.changed(uiState)
            var onToggle = composerImpl.rememberedValue()
            if (keysChanged || onToggle === Composers.Empty) {
                onToggle = TmdbSettingsActions(viewModel, uiState, 10)
                composerImpl.updateRememberedValue(onToggle)
            }
            val onToggleAction = onToggle as Function0<Unit>
            val itemTop = Spacing.values.itemTop
            val emptyModifier: Modifier = EmptyModifier.instance
            // The modifier chains top padding of itemTop with the focus requester, or with the
            // empty modifier when focusRequester is null, so focus can be requested on the row
            // only when a requester was supplied.
            SettingsComponents.toggleRow(title, subtitle, enabled, onToggleAction,
                LayoutFunctions.paddingEdgesDefault(emptyModifier, 0.0f, itemTop, 0.0f, 0.0f, 13)
                    .then(if (focusRequester != null) FocusModifiers.focusRequester(emptyModifier, focusRequester) else emptyModifier),
                null, false, null, 0L, false, composer, 0, 992)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Fills the connected account dialog for the tracking service: a connected-as line with the
     * username or a fallback string, the description, both details, the loading flag, optional
     * token refresh text, status text and sync state, with onDismiss passed through. The logo
     * painter gets its own content description.
     */
    private fun traktAccount(p1: Any?, p2: Any?, p3: Any?): Any? {
        val logo = first as Painter
        val account = second as TraktAccountState
        val onDismiss = third as Function0<Unit>
        val composer = p2 as Composer
        val changedFlags = p3 as Int
        val parametersChanged = (changedFlags and 0x11) != 16
        val skipFlag = changedFlags and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
            val service = TrackingService.TRAKT
            val logoDescription = StringResources.stringResource(R.string.cd_trakt_logo, composer)
            // A null username is replaced by the fallback string through groupedString with one
            // group key; when a name is present, an empty replace group with a different key is
            // started and ended instead.
            var username = account.username
            if (username == null) {
                username = ComposeOutlines.groupedString(composerImpl, 515463301, R.string.trakt_user_fallback,
                    composer, false)
            } else {
                composerImpl.startReplaceGroup(515462743)
                composerImpl.end(false)
            }
            // The chosen name, real or fallback, is the single format argument of
            // trakt_connected_as.
            val connectedAs = StringResources.formattedStringResource(R.string.trakt_connected_as,
                arrayOf<Any?>(username), composer)
            val description = StringResources.stringResource(R.string.trakt_description, composer)
            val primaryDetail = account.primaryDetail
            val secondaryDetail = account.secondaryDetail
            val loading = account.isLoading
            // tokenExpiresAt is read as a Number and converted with toLong; a null value leaves
            // refreshText null and emits only an empty replace group.
            val tokenExpiry: Number? = account.tokenExpiresAt
            val refreshText: String?
            if (tokenExpiry == null) {
                composerImpl.startReplaceGroup(-1200099481)
                composerImpl.end(false)
                refreshText = null
            } else {
                composerImpl.startReplaceGroup(-1200099480)
                val formatArgs = arrayOfNulls<Any>(1)
                // Remaining time is the expiry minus the current wall-clock milliseconds, floored
                // at zero: an expiry 90000 ms ahead gives 90000, and an expiry already past gives
                // 0 instead of a negative duration.
                formatArgs[0] = TrackingComponents.formatDuration(
                    (tokenExpiry.toLong() - System.currentTimeMillis()).coerceAtLeast(0L))
                refreshText = StringResources.formattedStringResource(R.string.trakt_token_refreshes, formatArgs,
                    composer)
                composerImpl.end(false)
            }
            // refreshText is null when no expiry is known; statusText and syncState go straight
            // from the account state into the dialog content.
            TrackingComponents.accountDialogContent(service, logo, logoDescription, connectedAs, description,
                primaryDetail, secondaryDetail, loading, onDismiss, null, refreshText, account.statusText,
                account.syncState, null, null, composer, 70, 25088)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Draws a see-all tile: a box clipped to shape and given depthModifier with the POSTERS
     * surface and depthStyle, centering a column of a secondary-colored icon, a gap and a label.
     * The label falls back to the action_see_all string when third is null. The box and the column
     * are two nested nodes closed in reverse order at the end.
     */
    private fun seeAllCard(p1: Any?, p2: Any?, p3: Any?): Any? {
        val shape = first as CornerShape
        val depthStyle = second as CardDepthStyle
        var label = third as String?
        val composer = p2 as Composer
        val changedFlags = p3 as Int
        val parametersChanged = (changedFlags and 0x11) != 16
        val skipFlag = changedFlags and 1
        val composerImpl = composer as ComposerImpl
        val applier = composerImpl.applier
        if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
            val emptyModifier = EmptyModifier.instance
            // The size modifier comes first, then clipping to shape, then depthModifier with the
            // same shape, the POSTERS surface, depthStyle and 0.0f.
            val cardModifier = CardDepth.depthModifier(Clipping.clip(SizeKt.d(emptyModifier, 1.0f), shape), shape,
                CardDepthSurface.POSTERS, depthStyle, 0.0f)
            // The box measure policy centers its content, here the single column.
            val boxPolicy = BoxLayout.measurePolicy(Alignments.center, false)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap()
            val materialized = ModifierMaterializer.materialize(composer, cardModifier)
            val factory = NodeSetters.constructor
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            // The node setters are held in locals so the column node below reuses the same setter
            // objects.
            val setMeasurePolicy = NodeSetters.setMeasurePolicy
            RuntimeFunctions.updateNode(composer, boxPolicy, setMeasurePolicy)
            val setCompositionLocals = NodeSetters.setCompositionLocals
            RuntimeFunctions.updateNode(composer, localMap, setCompositionLocals)
            val boxKeyHash: Int = keyHash
            val setCompositeKeyHash = NodeSetters.setCompositeKeyHash
            RuntimeFunctions.updateNode(composer, boxKeyHash, setCompositeKeyHash)
            val applyKeyHash = NodeSetters.applyKeyHash
            RuntimeFunctions.applyCompositeKeyHash(composer, applyKeyHash)
            val setModifier = NodeSetters.setModifier
            RuntimeFunctions.updateNode(composer, materialized, setModifier)
            // The column centers its children both vertically and horizontally inside the box.
            val columnPolicy = ColumnLayout.measurePolicy(Arrangement.center, Alignments.centerHorizontally, composer, 54)
            val columnKeyHash = composerImpl.compoundKeyHash.hashCode()
            val columnLocalMap = composerImpl.currentCompositionLocalMap()
            val columnModifier = ModifierMaterializer.materialize(composer, emptyModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            RuntimeFunctions.updateNode(composer, columnPolicy, setMeasurePolicy)
            RuntimeFunctions.updateNode(composer, columnLocalMap, setCompositionLocals)
            // For the column, the key hash is stored and applied through
            // ComposeOutlines.setCompositeHash instead of separate updateNode and
            // applyCompositeKeyHash calls.
            ComposeOutlines.setCompositeHash(columnKeyHash, composer, setCompositeKeyHash, composer, applyKeyHash)
            RuntimeFunctions.updateNode(composer, columnModifier, setModifier)
            val icon = Glyphs.seeAllIcon()
            val spacing = Spacing.values
            // The icon is sized by spacing.iconSize, and the spacer after it uses spacing.gap.
            val iconModifier = SizeKt.n(emptyModifier, spacing.iconSize)
            val colorsLocal = ThemeLocals.localColors
            IconComponent.icon(icon, null, iconModifier, (composerImpl.consume(colorsLocal) as AppColors).textSecondary,
                composer, 48, 0)
            LayoutFunctions.spacer(composer, SizeKt.h(emptyModifier, spacing.gap))
            // Only a null label is replaced by the see-all string; any non-null label is drawn as
            // given, after an empty replace group with its own key.
            if (label == null) {
                label = ComposeOutlines.groupedString(composerImpl, 476097476, R.string.action_see_all, composer, false)
            } else {
                composerImpl.startReplaceGroup(476097011)
                composerImpl.end(false)
            }
            val labelStyle = (composerImpl.consume(TypographyLocals.localTypography) as Typography).titleSmall
            TextComponent.text(label, null, (composerImpl.consume(colorsLocal) as AppColors).textSecondary, 0L, null,
                null, 0L, null, 0L, 0, false, 0, 0, null, labelStyle, composer, 0, 0, 65530)
            // The first end(true) closes the column and the second the box, the reverse of the
            // order in which they were started.
            composerImpl.end(true)
            composerImpl.end(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Renders an informational card: a column with cardPadding on all sides, centered vertically
     * and start-aligned, holding a secondary-colored icon, an 18-unit spacer, the title in
     * semibold titleLarge, a gap spacer and the body in bodyMedium.
     */
    private fun infoCard(p1: Any?, p2: Any?, p3: Any?): Any? {
        val icon = first as ImageVector
        val title = second as String
        val body = third as String
        val composer = p2 as Composer
        val changedFlags = p3 as Int
        val parametersChanged = (changedFlags and 0x11) != 16
        val skipFlag = changedFlags and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
            val emptyModifier = EmptyModifier.instance
            val fillModifier = SizeKt.d(emptyModifier, 1.0f)
            val spacing = Spacing.values
            val paddedModifier = LayoutFunctions.paddingAll(fillModifier, spacing.cardPadding)
            val columnPolicy = ColumnLayout.measurePolicy(Arrangement.center, Alignments.start, composer, 6)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap()
            val materialized = ModifierMaterializer.materialize(composer, paddedModifier)
            val factory = NodeSetters.constructor
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            RuntimeFunctions.updateNode(composer, columnPolicy, NodeSetters.setMeasurePolicy)
            RuntimeFunctions.updateNode(composer, localMap, NodeSetters.setCompositionLocals)
            RuntimeFunctions.updateNode(composer, keyHash, NodeSetters.setCompositeKeyHash)
            RuntimeFunctions.applyCompositeKeyHash(composer, NodeSetters.applyKeyHash)
            RuntimeFunctions.updateNode(composer, materialized, NodeSetters.setModifier)
            val colorsLocal = ThemeLocals.localColors
            IconComponent.icon(icon, null, null, (composerImpl.consume(colorsLocal) as AppColors).textSecondary,
                composer, 48, 4)
            LayoutFunctions.spacer(composer, SizeKt.h(emptyModifier, 18f))
            val typographyLocal = TypographyLocals.localTypography
            // copyOf receives FontWeight.semiBold, with the remaining style arguments zero or
            // null.
            val titleStyle = TextStyle.copyOf((composerImpl.consume(typographyLocal) as Typography).titleLarge, 0L, 0L,
                FontWeight.semiBold, null, 0L, 0L, null, 0, 0, 0L, null, null, 16777211)
            TextComponent.text(title, null, (composerImpl.consume(colorsLocal) as AppColors).textPrimary, 0L, null,
                null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 65530)
            LayoutFunctions.spacer(composer, SizeKt.h(emptyModifier, spacing.gap))
            val bodyStyle = (composerImpl.consume(typographyLocal) as Typography).bodyMedium
            TextComponent.text(body, null, (composerImpl.consume(colorsLocal) as AppColors).textSecondary, 0L, null,
                null, 0L, null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 0, 0, 65530)
            // end(true) closes the column node; nothing else is emitted after it.
            composerImpl.end(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Shows a sign-in card with a key icon, the onClick action and an optional focus requester,
     * its title and subtitle depending on whether signInState is in email mode. The icon vector is
     * built on the first call and stored in FilledIconCache.vpnKey, so later calls reuse it.
     */
    private fun signInMethod(p1: Any?, p2: Any?, p3: Any?): Any? {
        val signInState = first as SignInState
        val onClick = second as Function0<Unit>
        val focusRequester = third as FocusRequester?
        val composer = p2 as Composer
        val changedFlags = p3 as Int
        val parametersChanged = (changedFlags and 0x11) != 16
        val skipFlag = changedFlags and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
            // A non-null cached vector skips the whole path-building block below.
            var icon: ImageVector? = FilledIconCache.vpnKey
            if (icon == null) {
                // Build the key icon once and cache it
                val builder = ImageVectorBuilder("Filled.VpnKey", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val emptyPath = VectorDefaults.emptyPath
                val fill = SolidColor(Colors.black)
                // The outline is built step by step on the object returned by PathStarts.moveTo
                // and added to builder in one piece after the last call.
                val path = PathStarts.moveTo(12.65f, 10.0f)
                path.f(11.83f, 7.67f, 9.61f, 6.0f, 7.0f, 6.0f)
                path.g(-3.31f, 0.0f, -6.0f, 2.69f, -6.0f, 6.0f)
                path.r(2.69f, 6.0f, 6.0f, 6.0f)
                path.g(2.61f, 0.0f, 4.83f, -1.67f, 5.65f, -4.0f)
                path.k(17.0f)
                path.t(4.0f)
                path.l(4.0f)
                path.t(-4.0f)
                path.l(2.0f)
                path.t(-4.0f)
                path.k(12.65f)
                path.e()
                path.o(7.0f, 14.0f)
                path.g(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
                path.r(0.9f, -2.0f, 2.0f, -2.0f)
                path.r(2.0f, 0.9f, 2.0f, 2.0f)
                path.r(-0.9f, 2.0f, -2.0f, 2.0f)
                path.e()
                // addPath adds the finished path to builder with the black SolidColor as fill.
                ImageVectorBuilder.addPath(builder, path.b, 0, fill)
                // The vector is stored in the shared cache right after building, so from then on
                // the null check above is false and this block does not run.
                icon = builder.build()
                FilledIconCache.vpnKey = icon
            }
            // isEmailMode picks between the email and QR resources, once for the title and once
            // for the subtitle.
            val title = StringResources.stringResource(if (signInState.isEmailMode()) R.string.account_signin_email_title
                else R.string.account_signin_qr_title, composer)
            val subtitle = StringResources.stringResource(if (signInState.isEmailMode()) R.string.account_signin_email_subtitle
                else R.string.account_signin_qr_subtitle, composer)
            val emptyModifier: Modifier = EmptyModifier.instance
            // The card's modifier carries the focus requester only when one was supplied;
            // otherwise the empty modifier is passed.
            AccountComponents.signInCard(0, composer, icon, title, subtitle, onClick,
                if (focusRequester != null) FocusModifiers.focusRequester(emptyModifier, focusRequester) else emptyModifier)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Builds the add-on install form: a padded column holding a semibold title, a text field bound
     * to the url in uiState, an install button and an animated message area shown while a message
     * exists. The change callback is keyed on the view model, and the done and install callbacks
     * on the view model and the keyboard controller. The install button is disabled while
     * isInstalling is true.
     */
    private fun addonInstallCard(p1: Any?, p2: Any?, p3: Any?): Any? {
        val viewModel = first as AddonInstallViewModel
        val keyboard = second as KeyboardController
        val uiState = third as State<*>
        val composer = p2 as Composer
        val changedFlags = p3 as Int
        val parametersChanged = (changedFlags and 0x11) != 16
        val skipFlag = changedFlags and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
            val emptyModifier = EmptyModifier.instance
            // 22 units of padding surround the column on all sides, and spacedBy(14f) separates
            // its children.
            val paddedModifier = LayoutFunctions.paddingAll(emptyModifier, 22f)
            val columnPolicy = ColumnLayout.measurePolicy(Arrangement.spacedBy(14f), Alignments.start, composer, 6)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap()
            val materialized = ModifierMaterializer.materialize(composer, paddedModifier)
            val factory = NodeSetters.constructor
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            RuntimeFunctions.updateNode(composer, columnPolicy, NodeSetters.setMeasurePolicy)
            RuntimeFunctions.updateNode(composer, localMap, NodeSetters.setCompositionLocals)
            RuntimeFunctions.updateNode(composer, keyHash, NodeSetters.setCompositeKeyHash)
            RuntimeFunctions.applyCompositeKeyHash(composer, NodeSetters.applyKeyHash)
            RuntimeFunctions.updateNode(composer, materialized, NodeSetters.setModifier)
            val title = StringResources.stringResource(R.string.addon_install_title, composer)
            val typographyLocal = TypographyLocals.localTypography
            val titleStyle = TextStyle.copyOf((composerImpl.consume(typographyLocal) as Typography).titleMedium, 0L, 0L,
                FontWeight.semiBold, null, 0L, 0L, null, 0, 3, 0L, null, null, 16711675)
            val colorsLocal = ThemeLocals.localColors
            TextComponent.text(title, null, (composerImpl.consume(colorsLocal) as AppColors).textPrimary, 0L, null,
                null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 65530)
            // The field's text is the url from the state's current value.
            val url = (uiState.value as AddonInstallUiState).url
            val viewModelChanged = composerImpl.changedInstance(viewModel)
            var onUrlChange = composerImpl.rememberedValue()
            // Composers.Empty is read once and compared against each of the three remembered slots
            // below.
            val empty = Composers.Empty
            if (viewModelChanged || onUrlChange === empty) {
                onUrlChange = ViewModelCallback(viewModel, 27)
                composerImpl.updateRememberedValue(onUrlChange)
            }
            // The cached callback is cast to KFunction here and to Function1 when passed to the
            // field, so the object must implement both or a ClassCastException is thrown.
            val urlChangeFunction = onUrlChange as KFunction<*>
            // The field's height is Spacing.values.inputHeight.
            val fieldModifier = SizeKt.h(SizeKt.f(emptyModifier, 1.0f), Spacing.values.inputHeight)
            val keyboardOptions = KeyboardOptions(5, 7, 115)
            // Both key checks run because or does not short-circuit; a new keyboard controller or
            // view model instance rebuilds the done handler.
            val doneChanged = composerImpl.changedInstance(viewModel) or composerImpl.changed(keyboard)
            var onDone = composerImpl.rememberedValue()
            if (doneChanged || onDone === empty) {
                onDone = KeyboardActionHandler(viewModel, keyboard, 22)
                composerImpl.updateRememberedValue(onDone)
            }
            val onDoneAction = onDone as Function1<Any?, Unit>
            // The done handler is passed as the first argument of KeyboardActions, with null after
            // it.
            val keyboardActions = KeyboardActions(onDoneAction, null, 62)
            // The field text style is bodyMedium copied with textPrimary as its color, and the
            // cursor brush below is a solid primary color.
            val fieldStyle = TextStyle.copyOf((composerImpl.consume(typographyLocal) as Typography).bodyMedium,
                (composerImpl.consume(colorsLocal) as AppColors).textPrimary, 0L, null, null, 0L, 0L, null, 0, 3, 0L,
                null, null, 16711678)
            val cursorBrush = SolidColor((composerImpl.consume(colorsLocal) as AppColors).primary)
            // The composable lambda passed to the field wraps StateContent(uiState, 4); the button
            // content and the message area below wrap the same class over uiState with 5 and 6.
            TextFieldComponent.basicTextField(url, urlChangeFunction as Function1<String, Unit>, fieldModifier, false,
                false, fieldStyle, keyboardOptions, keyboardActions, true, 0, 0, null, null, null, cursorBrush,
                LambdaFactory.composableLambda(275039003, StateContent(uiState, 4), composer), composer, 102236160,
                196608, 15896)
            // The button is enabled only when isInstalling is false.
            val installEnabled = !(uiState.value as AddonInstallUiState).isInstalling
            val defaultShape = ButtonDefaults.defaultShape
            val colors = composerImpl.consume(colorsLocal) as AppColors
            val buttonColors = ButtonDefaults.colors(colors.surface, colors.onSurface, colors.focusedSurface, 0L, 0L,
                0L, composer, 248)
            // The button shape comes from Shapes.rounded() through ButtonDefaults.shape, and its
            // colors from the theme's surface, onSurface and focusedSurface.
            val buttonShape = ButtonDefaults.shape(Shapes.rounded(), 30)
            val installChanged = composerImpl.changedInstance(viewModel) or composerImpl.changed(keyboard)
            var onInstall = composerImpl.rememberedValue()
            if (installChanged || onInstall === empty) {
                onInstall = PairedActions(viewModel, keyboard, 1)
                composerImpl.updateRememberedValue(onInstall)
            }
            ButtonComponent.button(onInstall as Function0<Unit>, null, installEnabled, null, buttonShape, buttonColors,
                null, null, LambdaFactory.composableLambda(-1437048376, StateContent(uiState, 5), composer), composer,
                0, 384, 3894)
            // animatedVisibility is shown while the state's message is non-null and is given a
            // lambda wrapping StateContent over uiState.
            Visibility.animatedVisibility((uiState.value as AddonInstallUiState).message != null, null, null, null,
                null, LambdaFactory.composableLambda(-1396055584, StateContent(uiState, 6), composer), composer,
                1572870, 30)
            // end(true) closes the column node after the message area.
            composerImpl.end(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Renders the folder title editor: a secondary label, a gap spacer, and a text field holding
     * folder.title with a placeholder string. Edits go to an EditorTextChange built from the view
     * model, and focusRequester is passed to the field as given, including null.
     */
    private fun folderTitle(p1: Any?, p2: Any?, p3: Any?): Any? {
        val folder = first as CollectionFolder
        val viewModel = second as CollectionEditorViewModel
        val focusRequester = third as FocusRequester?
        val composer = p2 as Composer
        val changedFlags = p3 as Int
        val parametersChanged = (changedFlags and 0x11) != 16
        val skipFlag = changedFlags and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
            val label = StringResources.stringResource(R.string.collections_editor_folder_title, composer)
            val labelStyle = (composerImpl.consume(TypographyLocals.localTypography) as Typography).labelLarge
            TextComponent.text(label, null, (composerImpl.consume(ThemeLocals.localColors) as AppColors).textSecondary,
                0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, labelStyle, composer, 0, 0, 65530)
            val gap = Spacing.values.gap
            val emptyModifier = EmptyModifier.instance
            LayoutFunctions.spacer(composer, SizeKt.h(emptyModifier, gap))
            val title = folder.title
            // The change callback is keyed on the view model only; a different folder does not
            // rebuild it, while the field reads the new title through folder.title directly.
            val viewModelChanged = composerImpl.changedInstance(viewModel)
            var onTitleChange = composerImpl.rememberedValue()
            if (viewModelChanged || onTitleChange === Composers.Empty) {
                onTitleChange = EditorTextChange(viewModel, 16)
                composerImpl.updateRememberedValue(onTitleChange)
            }
            EditorComponents.textField(title, onTitleChange as Function1<String, Unit>, SizeKt.f(emptyModifier, 1.0f),
                StringResources.stringResource(R.string.collections_editor_placeholder_folder, composer), focusRequester,
                composer, 24960, 0)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Renders the all-genres filter chip. It is selected only when selectedGenre is null, and
     * clicking runs a SelectionCallback built from onGenreSelected, keyed on that function's
     * identity.
     */
    private fun allGenresChip(p1: Any?, p2: Any?, p3: Any?): Any? {
        val selectedGenre = first as String?
        val onGenreSelected = second as Function1<Any?, Unit>
        val focusRequester = third as FocusRequester
        val composer = p2 as Composer
        val changedFlags = p3 as Int
        // selected starts true and is cleared below when a genre is set; selectedGenre null keeps
        // true, while any string makes it false.
        var selected = true
        val parametersChanged = (changedFlags and 0x11) != 16
        val skipFlag = changedFlags and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
            val label = StringResources.stringResource(R.string.collections_editor_all_genres, composer)
            if (selectedGenre != null) {
                selected = false
            }
            val callbackChanged = composerImpl.changed(onGenreSelected)
            var onClick = composerImpl.rememberedValue()
            if (callbackChanged || onClick === Composers.Empty) {
                onClick = SelectionCallback(28, onGenreSelected)
                composerImpl.updateRememberedValue(onClick)
            }
            // The chip always carries the non-null focus requester taken from third.
            CollectionChips.filterChip(label, selected, onClick as Function0<Unit>,
                FocusModifiers.focusRequester(EmptyModifier.instance, focusRequester), composer, 0)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Renders the row name section: a secondary label, a gap, then a row holding a weighted name
     * field and a save button, followed by the sectionBottom spacer. The button is enabled only
     * when the name is not blank and the rows list is not empty; its action is a PairedActions
     * built from the view model and onSave.
     */
    private fun rowNameEditor(p1: Any?, p2: Any?, p3: Any?): Any? {
        val viewModel = first as CollectionEditorViewModel
        val onSave = second as Function0<Unit>
        val uiState = third as MutableState<*>
        val composer = p2 as Composer
        val changedFlags = p3 as Int
        val parametersChanged = (changedFlags and 0x11) != 16
        val skipFlag = changedFlags and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
            val label = StringResources.stringResource(R.string.collections_editor_row_title, composer)
            val labelStyle = (composerImpl.consume(TypographyLocals.localTypography) as Typography).labelLarge
            TextComponent.text(label, null, (composerImpl.consume(ThemeLocals.localColors) as AppColors).textSecondary,
                0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, labelStyle, composer, 0, 0, 65530)
            val spacing = Spacing.values
            val gap = spacing.gap
            val emptyModifier = EmptyModifier.instance
            LayoutFunctions.spacer(composer, SizeKt.h(emptyModifier, gap))
            val rowModifier = SizeKt.f(emptyModifier, 1.0f)
            val startArrangement = Arrangement.start
            // The row centers its children vertically and spaces them by spacing.rowSpacing.
            val rowPolicy = RowLayout.measurePolicy(Arrangement.spacedBy(spacing.rowSpacing), Alignments.centerVertically,
                composer, 48)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap()
            val materialized = ModifierMaterializer.materialize(composer, rowModifier)
            val factory = NodeSetters.constructor
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            RuntimeFunctions.updateNode(composer, rowPolicy, NodeSetters.setMeasurePolicy)
            RuntimeFunctions.updateNode(composer, localMap, NodeSetters.setCompositionLocals)
            RuntimeFunctions.updateNode(composer, keyHash, NodeSetters.setCompositeKeyHash)
            RuntimeFunctions.applyCompositeKeyHash(composer, NodeSetters.applyKeyHash)
            RuntimeFunctions.updateNode(composer, materialized, NodeSetters.setModifier)
            val name = (uiState.value as CollectionEditorUiState).name
            val viewModelChanged = composerImpl.changedInstance(viewModel)
            var onNameChange = composerImpl.rememberedValue()
            val empty = Composers.Empty
            // The name callback is keyed only on the view model instance.
            if (viewModelChanged || onNameChange === empty) {
                onNameChange = EditorTextChange(viewModel, 24)
                composerImpl.updateRememberedValue(onNameChange)
            }
            val onNameChangeAction = onNameChange as Function1<String, Unit>
            if (!(1.0f > 0.0)) {
                Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
            }
            // The name field is given a WeightModifier of 1 with fill true, a placeholder string
            // and no focus requester.
            EditorComponents.textField(name, onNameChangeAction, WeightModifier(1.0f.coerceAtMost(Float.MAX_VALUE), true),
                StringResources.stringResource(R.string.collections_editor_placeholder_name, composer), null, composer,
                0, 16)
            // canSave needs both checks: a name of only spaces is blank and disables saving, and
            // so does an empty rows collection even with a name; e.g. name "Top" with two rows
            // enables it, while name "Top" with zero rows does not.
            val canSave = !(uiState.value as CollectionEditorUiState).name.isBlank()
                    && !((uiState.value as CollectionEditorUiState).rows as Collection<*>).isEmpty()
            // The save action is rebuilt when the view model instance or the onSave function
            // changes; both checks run since or evaluates both sides.
            val saveChanged = composerImpl.changedInstance(viewModel) or composerImpl.changed(onSave)
            var onSaveClick = composerImpl.rememberedValue()
            if (saveChanged || onSaveClick === empty) {
                onSaveClick = PairedActions(viewModel, onSave, 9)
                composerImpl.updateRememberedValue(onSaveClick)
            }
            // canSave is passed as the button's third argument and addRowContent as its content.
            EditorComponents.button(onSaveClick as Function0<Unit>, null, canSave, EditorComponents.addRowContent,
                composer, 3072, 2)
            // end(true) closes the row; the sectionBottom spacer that follows is emitted outside
            // it.
            composerImpl.end(true)
            LayoutFunctions.spacer(composer, SizeKt.h(emptyModifier, spacing.sectionBottom))
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Dispatches on kind. Kinds 0 to 14 are written inline, 15 to 19 and 21 to 27 delegate to the
     * private methods with the same arguments, 20 forwards to BufferedChannel.a, and any other
     * value, including negatives, takes the else branch. The composable branches ignore p1; only
     * kinds 3 and 20 read it.
     */
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            // Detail hero header: a column with the title, an optional season and episode line
            // with air date, an optional badge row and an optional year, each tagged as a shared
            // element with its own key over sharedBounds. Unlike most branches, it neither reads
            // p3 nor calls shouldExecute, so its body runs every time it is invoked.
            0 -> {
                val state = first as DetailUiState
                val sharedBounds = second as SnapshotMap
                // badges is cast to List and later to Collection; only its emptiness is checked
                // before it goes to badgeRow.
                val badges = third as List<*>
                val composer = p2 as Composer
                val emptyModifier = EmptyModifier.instance
                val columnModifier = SizeKt.f(emptyModifier, 1.0f)
                val columnPolicy = ColumnLayout.measurePolicy(Arrangement.top, Alignments.start, composer, 0)
                val composerImpl = composer as ComposerImpl
                val keyHash = composerImpl.compoundKeyHash.hashCode()
                val localMap = composerImpl.currentCompositionLocalMap()
                val materialized = ModifierMaterializer.materialize(composer, columnModifier)
                val factory = NodeSetters.constructor
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                RuntimeFunctions.updateNode(composer, columnPolicy, NodeSetters.setMeasurePolicy)
                RuntimeFunctions.updateNode(composer, localMap, NodeSetters.setCompositionLocals)
                RuntimeFunctions.updateNode(composer, keyHash, NodeSetters.setCompositeKeyHash)
                RuntimeFunctions.applyCompositeKeyHash(composer, NodeSetters.applyKeyHash)
                RuntimeFunctions.updateNode(composer, materialized, NodeSetters.setModifier)
                val season = state.seasonNumber
                val year = state.year
                var title = state.title
                val episode = state.episodeNumber
                // Episodes show their own title when one is known
                if (season != null && episode != null) {
                    val episodeTitle = state.episodeTitle
                    if (episodeTitle != null) {
                        title = episodeTitle
                    }
                }
                // sharedElement ties the title to the "name" key in sharedBounds; the other texts
                // use "episode", "badges" and "year", each key once in this header.
                val titleModifier = SharedElements.sharedElement(emptyModifier, "name", sharedBounds, composer, 438)
                val typographyLocal = TypographyLocals.localTypography
                val titleStyle = (composerImpl.consume(typographyLocal) as Typography).headlineMedium
                val white = Colors.white
                TextComponent.text(title, titleModifier, white, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null,
                    titleStyle, composer, 384, 3120, 55288)
                // The episode line exists only with both numbers; the other branch opens and
                // closes an empty replace group under a different key.
                if (season != null && episode != null) {
                    composerImpl.startReplaceGroup(681485768)
                    // season and episode are formatted into season_episode_format in that order.
                    val seasonEpisode = StringResources.formattedStringResource(R.string.season_episode_format,
                        arrayOf<Any?>(season, episode), composer)
                    // The platform Context is read from LocalContext for the date formatting
                    // below.
                    val context = composerImpl.consume(LocalContext) as Context
                    var airDate = state.episodeAirDate
                    var formattedDate: String? = null
                    if (airDate != null) {
                        // A blank air date is treated as absent: e.g. "   " becomes null, no date
                        // is appended, and the line is just the season and episode text.
                        if (airDate.isBlank()) {
                            airDate = null
                        }
                        if (airDate != null) {
                            formattedDate = DateFormatting.formatDate(context, airDate)
                        }
                    }
                    // With a date, join3 joins seasonEpisode, a separator string and the formatted
                    // date; without one the line is seasonEpisode alone.
                    val episodeLine = if (formattedDate != null) TextJoin.join3(seasonEpisode, " \u2022 ", formattedDate)
                        else seasonEpisode
                    val episodeModifier = SharedElements.sharedElement(emptyModifier, "episode", sharedBounds, composer, 438)
                    val episodeStyle = (composerImpl.consume(typographyLocal) as Typography).titleMedium
                    // The episode line is white at 0.9 alpha, dimmer than the full white title.
                    TextComponent.text(episodeLine, episodeModifier, Colors.withAlpha(white, 0.9f), 0L, null, null, 0L,
                        null, 0L, 2, false, 1, 0, null, episodeStyle, composer, 384, 3120, 55288)
                    composerImpl.end(false)
                } else {
                    composerImpl.startReplaceGroup(682670681)
                    composerImpl.end(false)
                }
                // The badge row is emitted only for a non-empty list, with padding from
                // Spacing.values.inset and the "badges" shared element key; an empty list emits
                // only an empty replace group.
                if (!(badges as Collection<*>).isEmpty()) {
                    composerImpl.startReplaceGroup(682733580)
                    HeroComponents.badgeRow(badges,
                        SharedElements.sharedElement(LayoutFunctions.paddingAxesDefault(emptyModifier, 0.0f,
                            Spacing.values.inset, 1), "badges", sharedBounds, composer, 432), composer, 0)
                    composerImpl.end(false)
                } else {
                    composerImpl.startReplaceGroup(683053593)
                    composerImpl.end(false)
                }
                // A null or blank year emits only an empty replace group; otherwise the year is
                // drawn in bodyMedium as white at 0.68 alpha.
                if (year != null && !year.isBlank()) {
                    composerImpl.startReplaceGroup(683152917)
                    val yearModifier = SharedElements.sharedElement(emptyModifier, "year", sharedBounds, composer, 438)
                    val yearStyle = (composerImpl.consume(typographyLocal) as Typography).bodyMedium
                    TextComponent.text(year, yearModifier, Colors.withAlpha(white, 0.68f), 0L, null, null, 0L, null, 0L,
                        0, false, 0, 0, null, yearStyle, composer, 384, 0, 65528)
                    composerImpl.end(false)
                } else {
                    composerImpl.startReplaceGroup(683486105)
                    composerImpl.end(false)
                }
                // end(true) closes the column node opened at the start of this branch.
                composerImpl.end(true)
                return Unit
            }

            // Detail playback overlay: collects the player's progress flow as state and places a
            // progress overlay at the center-end of a box, with seek and dismiss callbacks built
            // from the view model. Like kind 0, it runs without the shouldExecute check.
            1 -> {
                val viewModel = first as DetailViewModel
                val focusRequester = second as FocusRequester
                val uiState = third as State<*>
                val composer = p2 as Composer
                val empty = Composers.Empty
                // The progress state is collected before the box node is started; position and
                // duration are read from its current value below.
                val progressState = RuntimeFunctions.collectAsState(viewModel.player.progressFlow, composer)
                val emptyModifier = EmptyModifier.instance
                val boxModifier = SizeKt.d(emptyModifier, 1.0f)
                val boxPolicy = BoxLayout.measurePolicy(Alignments.topStart, false)
                val composerImpl = composer as ComposerImpl
                val keyHash = composerImpl.compoundKeyHash.hashCode()
                val localMap = composerImpl.currentCompositionLocalMap()
                val materialized = ModifierMaterializer.materialize(composer, boxModifier)
                val factory = NodeSetters.constructor
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                RuntimeFunctions.updateNode(composer, boxPolicy, NodeSetters.setMeasurePolicy)
                RuntimeFunctions.updateNode(composer, localMap, NodeSetters.setCompositionLocals)
                RuntimeFunctions.updateNode(composer, keyHash, NodeSetters.setCompositeKeyHash)
                RuntimeFunctions.applyCompositeKeyHash(composer, NodeSetters.applyKeyHash)
                RuntimeFunctions.updateNode(composer, materialized, NodeSetters.setModifier)
                val boxScope = BoxScopeInstance.instance
                // overlayItems comes from the current uiState value; position and duration are
                // read from the progress value separately, each with its own cast.
                val items = (uiState.value as DetailUiState).overlayItems
                val position = (progressState.value as PlaybackProgress).position
                val duration = (progressState.value as PlaybackProgress).duration
                // Two remembered slots follow in a fixed order, seek then dismiss, each keyed only
                // on the view model; each rememberedValue call reads the slot at the current
                // position, so their order must stay the same across compositions.
                val seekChanged = composerImpl.changedInstance(viewModel)
                var onSeek = composerImpl.rememberedValue()
                if (seekChanged || onSeek === empty) {
                    onSeek = SeekCallback(viewModel, 3)
                    composerImpl.updateRememberedValue(onSeek)
                }
                val onSeekAction = onSeek as Function1<Any?, Unit>
                val dismissChanged = composerImpl.changedInstance(viewModel)
                var onDismiss = composerImpl.rememberedValue()
                if (dismissChanged || onDismiss === empty) {
                    onDismiss = DismissCallback(viewModel, 4)
                    composerImpl.updateRememberedValue(onDismiss)
                }
                // The overlay is aligned centerEnd within the box through the box scope, with
                // focusRequester passed in.
                HeroComponents.progressOverlay(items, position, duration, focusRequester, onSeekAction,
                    onDismiss as Function0<Unit>, boxScope.align(emptyModifier, Alignments.centerEnd), composer, 3072)
                composerImpl.end(true)
                return Unit
            }

            // Entry dialog field: shows input's text, writes edits back into input through an
            // EntryValueSetter, and submits through a ViewModelStateAction built from the view
            // model and input. The field's enabled flag comes from entryState.enabled.
            2 -> {
                val viewModel = first as EntryViewModel
                val entryState = second as EntryUiState
                val input = third as MutableState<String>
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                val parametersChanged = (changedFlags and 0x11) != 16
                val skipFlag = changedFlags and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
                    val value = input.value
                    var onValueChange = composerImpl.rememberedValue()
                    val empty = Composers.Empty
                    // The value setter has no key, so it is created once on first composition and
                    // stays bound to the input state object seen then.
                    if (onValueChange === empty) {
                        onValueChange = EntryValueSetter(3, input)
                        composerImpl.updateRememberedValue(onValueChange)
                    }
                    val onValueChangeAction = onValueChange as Function1<String, Unit>
                    val viewModelChanged = composerImpl.changedInstance(viewModel)
                    var onSubmit = composerImpl.rememberedValue()
                    // The submit action is rebuilt only when the view model instance changes;
                    // input is not part of the key.
                    if (viewModelChanged || onSubmit === empty) {
                        onSubmit = ViewModelStateAction(viewModel, input, 6)
                        composerImpl.updateRememberedValue(onSubmit)
                    }
                    EntryComponents.entryField(value, onValueChangeAction, onSubmit as Function0<Unit>,
                        entryState.enabled, composer, 48)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }

            // Not composable: a click handler taking id, type and addon base URL as p1, p2 and p3.
            // It marks navigation as started, records the backdrop of the matching catalog item in
            // BackdropCache, then calls onOpen with the same three strings.
            3 -> {
                val onOpen = first as Function3<String, String, String, Any?>
                val navigating = second as MutableState<Boolean>
                val catalogState = third as State<*>
                val id = p1 as String
                val type = p2 as String
                val addonBaseUrl = p3 as String
                // navigating is set true before anything else, so it stays set even if the lookup
                // or onOpen then throws.
                navigating.value = true
                // The first catalog item whose id equals p1 is used; with no match, preview is
                // null.
                val preview = (catalogState.value as CatalogScreenState).items.firstOrNull { it.id == id }
                val backdropUrl = preview?.backdropUrl
                // pendingUrl is overwritten on every call, with null when there is no match or no
                // backdrop; lastUrl changes only for a non-blank URL. E.g. a match with a blank
                // backdropUrl sets pendingUrl to that blank value and leaves lastUrl as it was.
                BackdropCache.pendingUrl = backdropUrl
                if (backdropUrl != null && !backdropUrl.isBlank()) {
                    BackdropCache.lastUrl = backdropUrl
                }
                // onOpen receives the strings unchanged; its return value is dropped and Unit is
                // returned.
                onOpen.invoke(id, type, addonBaseUrl)
                return Unit
            }

            // Enable toggle for the view model in first: enabled is the Boolean held by
            // enabledState, the toggle action is a SettingsToggleAction built from the view model
            // and that state, and the row gets top padding plus an optional focus requester, as in
            // kinds 10 and 18.
            4 -> {
                val viewModel = first as AnimeSkipSettingsViewModel
                val enabledState = second as State<*>
                val focusRequester = third as FocusRequester?
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                val parametersChanged = (changedFlags and 0x11) != 16
                val skipFlag = changedFlags and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
                    val title = StringResources.stringResource(R.string.animeskip_enable_title, composer)
                    val subtitle = StringResources.stringResource(R.string.animeskip_enable_subtitle, composer)
                    // enabledState must hold a Boolean; a null or any other type fails the cast.
                    val enabled = enabledState.value as Boolean
                    val keysChanged = composerImpl.changedInstance(viewModel) or composerImpl.changed(enabledState)
                    var onToggle = composerImpl.rememberedValue()
                    if (keysChanged || onToggle === Composers.Empty) {
                        onToggle = SettingsToggleAction(viewModel, enabledState, 1)
                        composerImpl.updateRememberedValue(onToggle)
                    }
                    val onToggleAction = onToggle as Function0<Unit>
                    val emptyModifier: Modifier = EmptyModifier.instance
                    SettingsComponents.toggleRow(title, subtitle, enabled, onToggleAction,
                        LayoutFunctions.paddingEdgesDefault(emptyModifier, 0.0f, Spacing.values.itemTop, 0.0f, 0.0f, 13)
                            .then(if (focusRequester != null) FocusModifiers.focusRequester(emptyModifier, focusRequester) else emptyModifier),
                        null, false, null, 0L, false, composer, 0, 992)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }

            // Client id row: shows a masked form of the id, or the not-set label when it is blank,
            // and on click runs a DialogVisibilityToggle over dialogVisible. The row's enabled
            // flag comes from enabledState.
            5 -> {
                val clientId = first as State<*>
                val enabledState = second as State<*>
                val dialogVisible = third as MutableState<*>
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                val parametersChanged = (changedFlags and 0x11) != 16
                val skipFlag = changedFlags and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
                    val title = StringResources.stringResource(R.string.animeskip_client_id_title, composer)
                    val subtitle = StringResources.stringResource(R.string.animeskip_client_id_subtitle, composer)
                    // clientId must hold a String; the value is trimmed before the blank check and
                    // the masking.
                    val value = clientId.value as String
                    var displayValue = StringResources.stringResource(R.string.privavia_not_set, composer)
                    val trimmed = value.trim()
                    // Mask the id, revealing at most its last four characters
                    if (!trimmed.isBlank()) {
                        // Ids of four or fewer characters become a fixed four-character mask, e.g.
                        // "ab12" shows only the mask; longer ids show a six-character mask
                        // followed by the last four, e.g. "abcdef9876" shows the mask then "9876".
                        // The real length never shows.
                        displayValue = if (trimmed.length <= 4) "\u2022\u2022\u2022\u2022"
                            else TextJoin.join2("\u2022\u2022\u2022\u2022\u2022\u2022", trimmed.takeLast(4))
                    }
                    val enabled = enabledState.value as Boolean
                    val emptyModifier = EmptyModifier.instance
                    // The click toggle is remembered with no key, so it is built once and stays
                    // bound to the dialogVisible object passed on first composition.
                    var onClick = composerImpl.rememberedValue()
                    if (onClick === Composers.Empty) {
                        onClick = DialogVisibilityToggle(5, dialogVisible)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    SettingsComponents.actionRow(title, subtitle, displayValue, onClick as Function0<Unit>,
                        emptyModifier, null, enabled, null, null, 0L, null, null, 0.0f, 0L, composer, 27648, 0, 16288)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }

            // Icon picker grid: a column of rows, each holding up to three AppIconOption entries
            // as weighted option tiles. The selected option also receives focusRequester, tiles
            // are disabled while pendingIcon is set, and clicking calls onSelect through a
            // SettingsToggleAction keyed on the callback and option.
            6 -> {
                val emptyModifier = EmptyModifier.instance
                val iconState = first as AppIconState
                val onSelect = second as Function1<Any?, Unit>
                val focusRequester = third as FocusRequester
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                val parametersChanged = (changedFlags and 0x11) != 16
                val skipFlag = changedFlags and 1
                val composerImpl = composer as ComposerImpl
                val applier = composerImpl.applier
                if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
                    // The same 10-unit spacing is used between rows and between tiles within a
                    // row.
                    val spacing = 10f
                    val columnPolicy = ColumnLayout.measurePolicy(Arrangement.spacedBy(spacing), Alignments.start,
                        composer, 6)
                    val keyHash = composerImpl.compoundKeyHash.hashCode()
                    val localMap = composerImpl.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, emptyModifier)
                    val factory = NodeSetters.constructor
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    RuntimeFunctions.updateNode(composer, columnPolicy, NodeSetters.setMeasurePolicy)
                    RuntimeFunctions.updateNode(composer, localMap, NodeSetters.setCompositionLocals)
                    RuntimeFunctions.updateNode(composer, keyHash, NodeSetters.setCompositeKeyHash)
                    RuntimeFunctions.applyCompositeKeyHash(composer, NodeSetters.applyKeyHash)
                    RuntimeFunctions.updateNode(composer, materialized, NodeSetters.setModifier)
                    composerImpl.startReplaceGroup(895752638)
                    // Three icon options per row
                    for (row in AppIconOption.entries.chunked(3)) {
                        val rowModifier = SizeKt.f(emptyModifier, 1.0f)
                        val rowPolicy = RowLayout.measurePolicy(Arrangement.spacedBy(spacing), Alignments.top,
                            composer, 6)
                        val rowKeyHash = composerImpl.compoundKeyHash.hashCode()
                        val rowLocalMap = composerImpl.currentCompositionLocalMap()
                        val rowMaterialized = ModifierMaterializer.materialize(composer, rowModifier)
                        val rowFactory = NodeSetters.constructor
                        composerImpl.startReusableNode()
                        if (composerImpl.inserting) {
                            composerImpl.createNode(rowFactory)
                        } else {
                            composerImpl.useNode()
                        }
                        RuntimeFunctions.updateNode(composer, rowPolicy, NodeSetters.setMeasurePolicy)
                        RuntimeFunctions.updateNode(composer, rowLocalMap, NodeSetters.setCompositionLocals)
                        RuntimeFunctions.updateNode(composer, rowKeyHash, NodeSetters.setCompositeKeyHash)
                        RuntimeFunctions.applyCompositeKeyHash(composer, NodeSetters.applyKeyHash)
                        RuntimeFunctions.updateNode(composer, rowMaterialized, NodeSetters.setModifier)
                        // The inner replace group wraps the tiles of one row and is closed by
                        // end(false) before that row's node is closed with end(true).
                        composerImpl.startReplaceGroup(-1605474805)
                        for (option in row) {
                            val selected = iconState.selectedIcon == option
                            // enabled depends only on pendingIcon, so all tiles in the grid are
                            // enabled or disabled together.
                            val enabled = iconState.pendingIcon == null
                            // Each tile's callback is keyed on onSelect's identity and the option
                            // ordinal; both checks run because or does not short-circuit.
                            val keysChanged = composerImpl.changed(onSelect) or composerImpl.changedInt(option.ordinal)
                            var onClick = composerImpl.rememberedValue()
                            if (keysChanged || onClick === Composers.Empty) {
                                onClick = SettingsToggleAction(onSelect, option, 3)
                                composerImpl.updateRememberedValue(onClick)
                            }
                            val onClickAction = onClick as Function0<Unit>
                            if (!(1.0f > 0.0)) {
                                Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
                            }
                            // The focus requester is attached only to the option equal to
                            // selectedIcon; if selectedIcon matches no entry, no tile gets it.
                            AppIconComponents.iconOption(option, selected, enabled, onClickAction,
                                WeightModifier(1.0f.coerceAtMost(Float.MAX_VALUE), true)
                                    .then(if (iconState.selectedIcon == option) FocusModifiers.focusRequester(emptyModifier, focusRequester) else emptyModifier),
                                composer, 0)
                        }
                        composerImpl.end(false)
                        composerImpl.end(true)
                    }
                    // end(false) closes the group around all rows, then end(true) closes the
                    // column node.
                    composerImpl.end(false)
                    composerImpl.end(true)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }

            // Stream size range row: shows a label built from the minimum and maximum sizes in the
            // stream preferences, and on click runs a DialogVisibilityToggle over dialogVisible.
            // The row is passed true for enabled.
            7 -> {
                val context = first as Context
                val uiState = second as State<*>
                val dialogVisible = third as MutableState<*>
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                val parametersChanged = (changedFlags and 0x11) != 16
                val skipFlag = changedFlags and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
                    val title = StringResources.stringResource(R.string.bellebex_stream_size_range_title, composer)
                    val subtitle = StringResources.stringResource(R.string.bellebex_stream_size_range_subtitle, composer)
                    val preferences: BellebexStreamPreferences = (uiState.value as DebridSettingsUiState).streamPreferences
                    // sizeRangeLabel gets both bounds and the Context captured in first, not one
                    // read from a composition local.
                    val rangeLabel = DebridFormatting.sizeRangeLabel(preferences.sizeMinGb, preferences.sizeMaxGb, context)
                    // Remembered once without keys, so the toggle stays bound to the first
                    // dialogVisible object.
                    var onClick = composerImpl.rememberedValue()
                    if (onClick === Composers.Empty) {
                        onClick = DialogVisibilityToggle(13, dialogVisible)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    SettingsComponents.actionRow(title, subtitle, rangeLabel, onClick as Function0<Unit>, null, null,
                        true, null, null, 0L, null, null, 0.0f, 0L, composer, 1575936, 0, 16304)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }

            // Formatter configuration row: a title, a subtitle and a configure label, with a click
            // action built from the view model. The row's enabled flag comes from the state's
            // isEnabled, and it always carries focusRequester.
            8 -> {
                val viewModel = first as DebridSettingsViewModel
                val focusRequester = second as FocusRequester
                val uiState = third as State<*>
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                val parametersChanged = (changedFlags and 0x11) != 16
                val skipFlag = changedFlags and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
                    val title = StringResources.stringResource(R.string.bellebex_formatter_title, composer)
                    val subtitle = StringResources.stringResource(R.string.bellebex_formatter_subtitle, composer)
                    val configure = StringResources.stringResource(R.string.bellebex_formatter_configure, composer)
                    val viewModelChanged = composerImpl.changedInstance(viewModel)
                    var onClick = composerImpl.rememberedValue()
                    if (viewModelChanged || onClick === Composers.Empty) {
                        onClick = DebridSettingsActions(viewModel, 0)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    SettingsComponents.actionRow(title, subtitle, configure, onClick as Function0<Unit>,
                        FocusModifiers.focusRequester(EmptyModifier.instance, focusRequester), null,
                        (uiState.value as DebridSettingsUiState).isEnabled, null, null, 0L, null, null, 0.0f, 0L,
                        composer, 0, 0, 16288)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }

            // One option row in the trailer target chooser: it is selected only when target equals
            // EXPANDED_CARD, so a null target or any other value leaves it unselected. The row
            // carries focusRequester, and clicking runs a SelectionAction over onTargetSelected,
            // keyed on that callback.
            9 -> {
                val focusRequester = first as FocusRequester
                val target = second as FocusedPosterTrailerPlaybackTarget?
                val onTargetSelected = third as Function1<Any?, Unit>
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                var selected = false
                val parametersChanged = (changedFlags and 0x11) != 16
                val skipFlag = changedFlags and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
                    val optionModifier = FocusModifiers.focusRequester(EmptyModifier.instance, focusRequester)
                    val label = StringResources.stringResource(R.string.layout_trailer_expanded_card, composer)
                    if (target == FocusedPosterTrailerPlaybackTarget.EXPANDED_CARD) {
                        selected = true
                    }
                    val callbackChanged = composerImpl.changed(onTargetSelected)
                    var onClick = composerImpl.rememberedValue()
                    if (callbackChanged || onClick === Composers.Empty) {
                        onClick = SelectionAction(9, onTargetSelected)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    SettingsComponents.optionRow(label, selected, onClick as Function0<Unit>, optionModifier, null,
                        false, composer, 0, 48)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }

            // Enable toggle for the view model in first; enabled comes from the state cast to
            // PrivaViaUiState, and the toggle action is built from the view model and the State
            // object. The layout matches kinds 4 and 18: top padding of itemTop plus an optional
            // focus requester.
            10 -> {
                val viewModel = first as MdbListSettingsViewModel
                val uiState = second as State<*>
                val focusRequester = third as FocusRequester?
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                val parametersChanged = (changedFlags and 0x11) != 16
                val skipFlag = changedFlags and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
                    val title = StringResources.stringResource(R.string.privavia_enable_title, composer)
                    val subtitle = StringResources.stringResource(R.string.privavia_enable_subtitle, composer)
                    val enabled = (uiState.value as PrivaViaUiState).enabled
                    val keysChanged = composerImpl.changedInstance(viewModel) or composerImpl.changed(uiState)
                    var onToggle = composerImpl.rememberedValue()
                    if (keysChanged || onToggle === Composers.Empty) {
                        onToggle = MdbListSettingsActions(viewModel, uiState, 1)
                        composerImpl.updateRememberedValue(onToggle)
                    }
                    val onToggleAction = onToggle as Function0<Unit>
                    val emptyModifier: Modifier = EmptyModifier.instance
                    SettingsComponents.toggleRow(title, subtitle, enabled, onToggleAction,
                        LayoutFunctions.paddingEdgesDefault(emptyModifier, 0.0f, Spacing.values.itemTop, 0.0f, 0.0f, 13)
                            .then(if (focusRequester != null) FocusModifiers.focusRequester(emptyModifier, focusRequester) else emptyModifier),
                        null, false, null, 0L, false, composer, 0, 992)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }

            // Server enabled toggle: reads enabled straight from the Server, rebuilds the action
            // when the view model instance or the server changes, and adds only the optional focus
            // requester, without the top padding used by kinds 4, 10 and 18.
            11 -> {
                val emptyModifier: Modifier = EmptyModifier.instance
                val server = first as Server
                val viewModel = second as ServerSettingsViewModel
                val focusRequester = third as FocusRequester?
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                val parametersChanged = (changedFlags and 0x11) != 16
                val skipFlag = changedFlags and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
                    val title = StringResources.stringResource(R.string.servers_enabled, composer)
                    val subtitle = StringResources.stringResource(R.string.servers_enabled_description, composer)
                    val enabled = server.enabled
                    val keysChanged = composerImpl.changedInstance(viewModel) or composerImpl.changed(server)
                    var onToggle = composerImpl.rememberedValue()
                    if (keysChanged || onToggle === Composers.Empty) {
                        onToggle = ServerSettingsActions(viewModel, server, 2)
                        composerImpl.updateRememberedValue(onToggle)
                    }
                    val onToggleAction = onToggle as Function0<Unit>
                    // let plus the elvis yields the focus-requester modifier for a non-null
                    // requester and the empty modifier for null.
                    val rowModifier = focusRequester?.let { FocusModifiers.focusRequester(emptyModifier, it) }
                        ?: emptyModifier
                    SettingsComponents.toggleRow(title, subtitle, enabled, onToggleAction, rowModifier, null, false,
                        null, 0L, false, composer, 0, 992)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }

            // Sign-in-again row for a server, showing the sign-in icon and the title with no
            // subtitle or value. The click action bundles the controller, the server and
            // dialogVisible; it is rebuilt when the controller instance or the server changes,
            // while dialogVisible is not a key.
            12 -> {
                val controller = first as ServerSignInController
                val server = second as Server
                val dialogVisible = third as MutableState<*>
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                val parametersChanged = (changedFlags and 0x11) != 16
                val skipFlag = changedFlags and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
                    val title = StringResources.stringResource(R.string.servers_sign_in_again, composer)
                    val icon = IconSet.signIn()
                    val keysChanged = composerImpl.changedInstance(controller) or composerImpl.changed(server)
                    var onClick = composerImpl.rememberedValue()
                    if (keysChanged || onClick === Composers.Empty) {
                        onClick = TripleAction(controller, server, dialogVisible, 17)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    SettingsComponents.actionRow(title, null, null, onClick as Function0<Unit>, null, null, false, null,
                        null, 0L, icon, null, 0.0f, 0L, composer, 48, 0, 15348)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }

            // Advanced diagnostics section: an expandable section whose summary names the active
            // mode, plus a mode chooser dialog shown while a remembered Boolean is true. The
            // selected mode is libdoviMode only while dolbyVisionMode is the one constant compared
            // below; otherwise it is -1, the none option.
            13 -> {
                val scope = first as CoroutineScope
                val viewModel = second as PlaybackSettingsViewModel
                val settingsState = third as State<*>
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                val empty = Composers.Empty
                val parametersChanged = (changedFlags and 0x11) != 16
                val skipFlag = changedFlags and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
                    val libdoviActive: Boolean
                    // libdoviActive is true only for the one dolbyVisionMode constant compared
                    // here; every other mode counts as inactive.
                    if ((settingsState.value as PlayerSettings).dolbyVisionMode == DolbyVisionMode.DV81_LIBDOVI) {
                        libdoviActive = true
                    } else {
                        libdoviActive = false
                    }
                    // The dialog flag is remembered with no key and starts false, so it keeps its
                    // value across recompositions of this body.
                    var dialogState = composerImpl.rememberedValue()
                    if (dialogState === empty) {
                        dialogState = RuntimeFunctions.mutableStateOf(false)
                        composerImpl.updateRememberedValue(dialogState)
                    }
                    val showDialog = dialogState as MutableState<Boolean>
                    // Six options are rebuilt on each run with values -1 to 4, each with a title
                    // and subtitle resource; -1 is the option whose resources are named none.
                    val options = listOf(
                        SettingsOption(-1,
                            StringResources.stringResource(R.string.dv7_libdovi_mode_none_title, composer),
                            StringResources.stringResource(R.string.dv7_libdovi_mode_none_sub, composer), null, null, 24),
                        SettingsOption(0,
                            StringResources.stringResource(R.string.dv7_libdovi_mode_0_title, composer),
                            StringResources.stringResource(R.string.dv7_libdovi_mode_0_sub, composer), null, null, 24),
                        SettingsOption(1,
                            StringResources.stringResource(R.string.dv7_libdovi_mode_1_title, composer),
                            StringResources.stringResource(R.string.dv7_libdovi_mode_1_sub, composer), null, null, 24),
                        SettingsOption(2,
                            StringResources.stringResource(R.string.dv7_libdovi_mode_2_title, composer),
                            StringResources.stringResource(R.string.dv7_libdovi_mode_2_sub, composer), null, null, 24),
                        SettingsOption(3,
                            StringResources.stringResource(R.string.dv7_libdovi_mode_3_title, composer),
                            StringResources.stringResource(R.string.dv7_libdovi_mode_3_sub, composer), null, null, 24),
                        SettingsOption(4,
                            StringResources.stringResource(R.string.dv7_libdovi_mode_4_title, composer),
                            StringResources.stringResource(R.string.dv7_libdovi_mode_4_sub, composer), null, null, 24),
                    )
                    // selectedMode is libdoviMode while active and -1 otherwise.
                    val selectedMode = if (libdoviActive) (settingsState.value as PlayerSettings).libdoviMode else -1
                    // The summary is the title of the option whose value equals selectedMode, or
                    // the first option's title when none match; e.g. active with mode 2 shows the
                    // mode 2 title, mode 7 matches nothing and shows the none title, and inactive
                    // always shows the none title.
                    val selectedOption = options.firstOrNull { (it.value as Number).toInt() == selectedMode }
                    val summary = selectedOption?.title ?: options.first().title
                    // The section fills the width, and its content lambda wraps
                    // DiagnosticsRowContent with the summary, the active flag and the dialog flag.
                    SettingsComponents.expandableSection(SizeKt.f(EmptyModifier.instance, 1.0f),
                        StringResources.stringResource(R.string.advanced_section_dv_diagnostics, composer), null,
                        LambdaFactory.composableLambda(-1474567838,
                            DiagnosticsRowContent(summary, libdoviActive, showDialog, 0), composer),
                        composer, 3078, 4)
                    // The dialog branch and the empty branch use different replace group keys,
                    // each closed with end(false).
                    if (showDialog.value) {
                        composerImpl.startReplaceGroup(704128860)
                        val dialogTitle = StringResources.stringResource(R.string.dv7_libdovi_mode_row_title, composer)
                        val caption = StringResources.stringResource(R.string.dv7_libdovi_mode_caption, composer)
                        // The dialog is given 460 by 360 units and the same selectedMode used for
                        // the summary.
                        val dialogWidth = 460f
                        val dialogHeight = 360f
                        val selected: Int = selectedMode
                        // The select handler is keyed on scope and view model and also holds
                        // showDialog; the dismiss handler below has no key and is built once over
                        // showDialog.
                        val keysChanged = composerImpl.changedInstance(scope) or composerImpl.changedInstance(viewModel)
                        var onSelect = composerImpl.rememberedValue()
                        if (keysChanged || onSelect === empty) {
                            onSelect = PlaybackSettingsActions(scope, viewModel, showDialog, 3)
                            composerImpl.updateRememberedValue(onSelect)
                        }
                        val onSelectAction = onSelect as Function1<Any?, Unit>
                        var onDismiss = composerImpl.rememberedValue()
                        if (onDismiss === empty) {
                            onDismiss = DialogDismissAction(25, showDialog)
                            composerImpl.updateRememberedValue(onDismiss)
                        }
                        SettingsComponents.optionDialog(dialogTitle, options, selected, onSelectAction,
                            onDismiss as Function0<Unit>, caption, dialogWidth, dialogHeight, composer, 14180352, 0)
                        composerImpl.end(false)
                    } else {
                        composerImpl.startReplaceGroup(704813650)
                        composerImpl.end(false)
                    }
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }

            // Buttons for a multi-select dialog: Clear runs a StateAction over the selection list,
            // and Save runs a TripleAction over onSave, the selected list and selection. Each
            // action is rebuilt when any of its keys changes.
            14 -> {
                val selection = first as SnapshotList
                val onSave = second as Function1<Any?, Unit>
                val selected = third as ArrayList<*>
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                val empty = Composers.Empty
                val parametersChanged = (changedFlags and 0x11) != 16
                val skipFlag = changedFlags and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
                    val clearLabel = StringResources.stringResource(R.string.action_clear, composer)
                    val selectionChanged = composerImpl.changed(selection)
                    var onClear = composerImpl.rememberedValue()
                    if (selectionChanged || onClear === empty) {
                        onClear = StateAction(selection, 7)
                        composerImpl.updateRememberedValue(onClear)
                    }
                    SettingsComponents.dialogButton(clearLabel, onClear as Function0<Unit>, false, false, composer, 0, 12)
                    val saveLabel = StringResources.stringResource(R.string.action_save, composer)
                    // All three checks run since or does not short-circuit: onSave and selection
                    // through changed, selected through changedInstance.
                    val keysChanged = composerImpl.changed(onSave) or composerImpl.changedInstance(selected) or
                        composerImpl.changed(selection)
                    var onSaveClick = composerImpl.rememberedValue()
                    if (keysChanged || onSaveClick === empty) {
                        onSaveClick = TripleAction(onSave, selected, selection, 22)
                        composerImpl.updateRememberedValue(onSaveClick)
                    }
                    SettingsComponents.dialogButton(saveLabel, onSaveClick as Function0<Unit>, true, false, composer,
                        384, 8)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }

            // Kinds 15 to 19 and 21 to 27 hand all three invoke arguments to private methods that
            // read first, second and third for their captured values.
            15 -> return supporterMembership(p1, p2, p3)
            16 -> return appIconRow(p1, p2, p3)
            17 -> return styleSelector(p1, p2, p3)
            18 -> return tmdbToggle(p1, p2, p3)
            19 -> return traktAccount(p1, p2, p3)
            // Kind 20 passes first, the channel, the select instance, p1 as a Throwable, p2 uncast
            // and p3 as a CoroutineContext to BufferedChannel.a and returns its result.
            20 -> return BufferedChannel.a(first, second as BufferedChannel<*>, third as SelectInstance<*>,
                p1 as Throwable, p2, p3 as CoroutineContext)
            21 -> return seeAllCard(p1, p2, p3)
            22 -> return infoCard(p1, p2, p3)
            23 -> return signInMethod(p1, p2, p3)
            24 -> return addonInstallCard(p1, p2, p3)
            25 -> return folderTitle(p1, p2, p3)
            26 -> return allGenresChip(p1, p2, p3)
            27 -> return rowNameEditor(p1, p2, p3)

            else -> {
                // Any kind not listed above, including 28 and negatives, renders the add-folder
                // button: a padded box holding a button bound to the "add_folder" focus requester,
                // whose action is an EditorFolderAction built from the view model and uiState.
                val focusRequesters = first as Map<String, Any?>
                val uiState = second as MutableState<*>
                val viewModel = third as CollectionEditorViewModel
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                val parametersChanged = (changedFlags and 0x11) != 16
                val skipFlag = changedFlags and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(skipFlag, parametersChanged)) {
                    // A non-null stored entry for "add_folder" is used directly; otherwise the
                    // value returned by a_2.e for that key and map is used. Either result must be
                    // a FocusRequester, or the cast throws.
                    val stored = focusRequesters.get("add_folder")
                    val addFolderRequester = (if (stored == null) a_2.e("add_folder", focusRequesters) else stored)
                        as FocusRequester
                    val emptyModifier = EmptyModifier.instance
                    val spacing = Spacing.values
                    val gap = spacing.gap
                    // The box edges get gap, inset, gap and 0 in the order paddingEdgesDefault
                    // takes them.
                    val boxModifier = LayoutFunctions.paddingEdgesDefault(emptyModifier, gap, spacing.inset, gap, 0.0f, 8)
                    val boxPolicy = BoxLayout.measurePolicy(Alignments.topStart, false)
                    val keyHash = composerImpl.compoundKeyHash.hashCode()
                    val localMap = composerImpl.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, boxModifier)
                    val factory = NodeSetters.constructor
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    RuntimeFunctions.updateNode(composer, boxPolicy, NodeSetters.setMeasurePolicy)
                    RuntimeFunctions.updateNode(composer, localMap, NodeSetters.setCompositionLocals)
                    RuntimeFunctions.updateNode(composer, keyHash, NodeSetters.setCompositeKeyHash)
                    RuntimeFunctions.applyCompositeKeyHash(composer, NodeSetters.applyKeyHash)
                    RuntimeFunctions.updateNode(composer, materialized, NodeSetters.setModifier)
                    // The add action is rebuilt when the state object or the view model instance
                    // changes; both checks run since or does not short-circuit.
                    val keysChanged = composerImpl.changed(uiState) or composerImpl.changedInstance(viewModel)
                    var onAdd = composerImpl.rememberedValue()
                    if (keysChanged || onAdd === Composers.Empty) {
                        onAdd = EditorFolderAction(viewModel, uiState, 2)
                        composerImpl.updateRememberedValue(onAdd)
                    }
                    EditorComponents.button(onAdd as Function0<Unit>,
                        FocusModifiers.focusRequester(emptyModifier, addFolderRequester), false,
                        EditorComponents.addFolderContent, composer, 3072, 4)
                    // end(true) closes the box node around the button.
                    composerImpl.end(true)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
