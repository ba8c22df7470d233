/*
 * Renders many small Jetpack Compose content blocks from one class. ComposableLambda implements a
 * three-argument function, and its integer tag picks which block invoke runs. Each instance holds
 * four untyped slots, first to fourth, which the constructors fill and the chosen block casts back
 * to the types it expects: view models, focus requesters, MutableState holders, callbacks and
 * plain values. Most blocks take a Composer as the second argument and an Int of changed flags as
 * the third. They emit layout nodes and text through that composer and cache click handlers with
 * rememberedValue and updateRememberedValue. Tag 8 differs: it takes three strings and opens an
 * item instead of drawing anything.
 */
package app.dispatch

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import backdrop.BackdropCache
import catalogorder.CatalogOrderComposables
import app.catalog.CatalogOrderItem
import coil3.compose.AsyncImagePainter
import collections.CollectionDialogs
import app.ui.collections.CollectionEditorViewModel
import collections.CollectionTab
import collections.CollectionTabsState
import collections.FolderEditorViewModel
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.UserProfile
import components.CardDepth
import components.CategoryChips
import components.DescriptionSemantics
import components.DialogAction
import app.ui2.LoadingIndicator
import compose.ComposeGroups
import dialogs.DismissAction
import filters.FilterAction
import filters.FilterComponents
import filters.FilterState
import filters.FilterViewModel
import home.ContextAction
import home.HomeState
import home.IndexAction
import home.LoadState
import home.LoadStates
import invite.InviteCodes
import party.PartyContent
import party.WatchParty
import profiles.ProfileComponents
import app.ui.profile.ProfileViewModel
import rows.RowContent
import screens.ActionButtons
import screens.ControlsPanel
import screens.IconTextContent
import screens.PlayerAction
import screens.PlayerCallback
import screens.PlayerCloseAction
import screens.PlayerOverlayState
import screens.PlayerValueCallback
import screens.PlayerViewModel
import screens.SelectAction
import screens.SidePanel
import servers.MediaServer
import settings.AppearanceState
import settings.GroupSettingsModel
import settings.ListSettingsModel
import settings.MdbListState
import settings.ProfileViews
import settings.ScrollIndicator
import settings.ServersViewModel
import settings.SettingsComposables
import settings.SettingsRows
import settings.SettingsTheme
import settings.SupporterViews
import settings.ToggleAction
import settings.TrackingDialogs
import settings.TrackingProvider
import avatars.AvatarDimens
import avatars.LayerBlock
import state.StateUpdater
import support.Sponsor
import support.Supporter
import sync.SyncSettings
import sync.SyncState
import sync.SyncViewModel
import tabs.TabSelectAction
import text.TextDirections
import theme.AppColors
import theme.ShapeTokens
import app.theme.SpacingTokens
import theme.ThemeLocals
import java.util.Locale

/**
 * Works as a composable lambda whose behavior is fixed by the tag chosen at construction. The
 * slots are typed Any?, so a value in the wrong slot, or a wrong tag, shows up only as a
 * ClassCastException when the branch casts it. When adding a constructor or a tag, check which
 * slot each branch reads. Every branch returns Unit.
 */
@Suppress("UNCHECKED_CAST")
class ComposableLambda : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Chooses the branch of invoke. Tags 0 to 12 run inline and 13 to 26 delegate to private
     * methods. Any other value, including negatives, falls through to the filter list branch.
     */
    val tag: Int
    /**
     * The four slots hold the captured values. Each constructor writes its arguments into them in
     * its own order, and the branch for the tag reads them back by slot position, so the order a
     * constructor uses must match the casts in that branch.
     */
    val third: Any?
    val first: Any?
    val second: Any?
    val fourth: Any?

    constructor(tag: Int, focusRequester: FocusRequester, state: MutableState<*>, first: Any?, second: Any?) {
        // This overload puts the focus requester in third and the state holder in fourth. That
        // matches branches such as the profile dialog, the category chips and the dialog action
        // rows, which cast third to FocusRequester and fourth to MutableState.
        this.tag = tag
        third = focusRequester
        this.first = first
        this.second = second
        fourth = state
    }

    // Sync settings group content.
    private fun syncSettingsGroup(p1: Any?, p2: Any?, p3: Any?): Any {
        // Reads the slots as the sync constructor writes them: view model in first, state holder
        // in second, focus requester in third and click handler in fourth.
        val viewModel = first as SyncViewModel
        val onClick = fourth as () -> Unit
        val focusRequester = third as FocusRequester
        val syncState = second as State<*>
        // As in the other composable branches, the second invoke argument is the Composer and the
        // third is the changed flags. The first argument is not used here.
        val composer = p2 as Composer
        val changed = p3 as Int
        // shouldRun is true unless the masked flags equal 16. It is passed to composerImpl.U
        // together with the lowest flag bit. When U returns false, the body is skipped with
        // skipToGroupEnd, so nothing in this group is emitted again on that pass.
        val shouldRun = (changed and 0x11) != 16
        val flags = changed and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.U(flags, shouldRun)) {
            // The holder's value is read inside the body, so each run of the body passes the
            // SyncState that is current at that moment.
            SyncSettings.content(syncState.value as SyncState, viewModel, onClick, focusRequester, composer, 0)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    // Supporter dialog: avatar with the "supporter since" line, then the action and close buttons.
    private fun supporterDialog(p1: Any?, p2: Any?, p3: Any?): Any {
        // Slot layout: supporter in first, context in second, focus requester in third and dismiss
        // callback in fourth.
        val supporter = first as Supporter
        val focusRequester = third as FocusRequester
        val context = second as Context
        val onDismiss = fourth as () -> Unit
        val composer = p2 as Composer
        val changed = p3 as Int
        val shouldRun = (changed and 0x11) != 16
        val flags = changed and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.U(flags, shouldRun)) {
            val spacing = SpacingTokens.values
            val headerPolicy = d0.v1_2.a(d0.i_2.g(spacing.extraLarge), w1.b_2.k, composer, 48)
            val keyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap
            val modifier = Modifier
            val headerModifier = w1.a_2.c(composer, modifier)
            val nodeFactory = w2.i_2.b
            // createNode runs only while the composer is inserting, which is the first composition
            // at this spot. Later passes call useNode and keep the existing node, so whatever the
            // node holds survives recomposition.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            val setPolicy = w2.i_2.f
            // The node receives the values built above in a fixed sequence: policy, local map, key
            // hash, the init call, then the modifier. Every node in this class repeats this
            // sequence. Later nodes send the key hash and the init call through
            // ComposeGroups.setKeyHash instead. Keep the same sequence when adding a node.
            g1.h_2.F(composer, headerPolicy, setPolicy)
            val setLocals = w2.i_2.e
            g1.h_2.F(composer, localMap, setLocals)
            val setKeyHash = w2.i_2.g
            g1.h_2.F(composer, keyHash, setKeyHash)
            val initNode = w2.i_2.h
            g1.h_2.y(composer, initNode)
            val setModifier = w2.i_2.d
            g1.h_2.F(composer, headerModifier, setModifier)
            SupporterViews.supporterAvatar(supporter.name, supporter.avatarUrl, androidx.compose.foundation.layout.b_2.n(modifier, 72f), composer, 384)
            // formatSince may return null, so the subtitle is settled in two steps. First, a line
            // built from R.string.supporters_since is made when a date text exists. Second, the
            // unknown-date string is used when the first step produced null.
            val sinceText = SupporterViews.formatSince(supporter.since)
            var subtitle: String?
            if (sinceText == null) {
                // Each branch opens a replace group under its own key, so the composer can tell
                // the dated and undated cases apart if the result flips between passes.
                composerImpl.startReplaceGroup(-1815790832)
                composerImpl.p(false)
                subtitle = null
            } else {
                composerImpl.startReplaceGroup(-1815790831)
                subtitle = a.a_2.U(R.string.supporters_since, arrayOf<Any>(sinceText), composer)
                composerImpl.p(false)
            }
            if (subtitle == null) {
                // A null subtitle falls back to R.string.supporters_since_unknown through
                // ComposeGroups.groupString. The other branch still opens an empty group under a
                // different key, which keeps the two paths distinguishable.
                subtitle = ComposeGroups.groupString(composerImpl, -1305496641, R.string.supporters_since_unknown, composer, false)
            } else {
                composerImpl.startReplaceGroup(-1305501291)
                composerImpl.p(false)
            }
            val bodyStyle = (composerImpl.consume(y5.j2_2.a) as y5.i2_2).k
            val subtitleColor = SettingsTheme.colors(composer).textSecondary
            if (!(1.0f > 0.0)) {
                e0.a_2.a("invalid weight; must be greater than zero")
            }
            y5.h2_2.b(subtitle, d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), true), subtitleColor, 0L, null, null, 0L, null,
                0L, 0, false, 0, 0, null, bodyStyle, composer, 0, 0, 65528)
            composerImpl.p(true)
            val buttonsPolicy = d0.v1_2.a(d0.i_2.g(spacing.large), w1.b_2.j, composer, 0)
            val buttonsKeyHash = composerImpl.T.hashCode()
            val buttonsLocalMap = composerImpl.currentCompositionLocalMap
            val buttonsModifier = w1.a_2.c(composer, modifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            g1.h_2.F(composer, buttonsPolicy, setPolicy)
            g1.h_2.F(composer, buttonsLocalMap, setLocals)
            ComposeGroups.setKeyHash(buttonsKeyHash, composer, setKeyHash, composer, initNode)
            g1.h_2.F(composer, buttonsModifier, setModifier)
            // Only the primary button carries the focus requester. Requesting focus therefore
            // lands on the action, not on the close button.
            val primaryModifier = b2.d_2.d(modifier, focusRequester)
            val primary = SettingsTheme.colors(composer).primary
            val primaryFocused = SettingsTheme.colors(composer).primaryFocused
            val primaryColors = y5.f_2.b(primary, SettingsTheme.colors(composer).onPrimary, primaryFocused,
                SettingsTheme.colors(composer).onPrimaryFocused, 0L, 0L, composer, 240)
            val buttonShape = y5.f_2.d(k0.g_2.a(), 30)
            // The primary action is cached and rebuilt only when a different context instance
            // arrives. Otherwise the same ContextAction object is reused on every pass, which
            // keeps the button's click argument stable between recompositions.
            val contextChanged = composerImpl.changedInstance(context)
            var primaryAction = composerImpl.rememberedValue()
            if (contextChanged || primaryAction === Composer.Empty) {
                primaryAction = ContextAction(context, 2)
                composerImpl.updateRememberedValue(primaryAction)
            }
            y5.h1_2.a(primaryAction as () -> Unit, primaryModifier, false, null, buttonShape, primaryColors, null, null,
                SettingsComposables.supporterActionContent, composer, 0, 384, 3900)
            val surface = SettingsTheme.colors(composer).surface
            val surfaceFocused = SettingsTheme.colors(composer).surfaceFocused
            val closeColors = y5.f_2.b(surface, SettingsTheme.colors(composer).textPrimary, surfaceFocused,
                SettingsTheme.colors(composer).accent, 0L, 0L, composer, 240)
            // The close button gets onDismiss directly, with no cached wrapper, because the caller
            // already supplies a ready callback.
            y5.h1_2.a(onDismiss, null, false, null, y5.f_2.d(k0.g_2.a(), 30), closeColors, null, null,
                SettingsComposables.supporterCloseContent, composer, 0, 384, 3902)
            composerImpl.p(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    // Sponsor dialog: sponsor avatar with the detail copy, then the action and close buttons.
    private fun sponsorsDialog(p1: Any?, p2: Any?, p3: Any?): Any {
        // Slot layout matches the supporter dialog but holds a Sponsor in first. Between the
        // avatar and the buttons, this dialog nests a column holding the detail copy.
        val sponsor = first as Sponsor
        val focusRequester = third as FocusRequester
        val context = second as Context
        val onDismiss = fourth as () -> Unit
        val composer = p2 as Composer
        val changed = p3 as Int
        val shouldRun = (changed and 0x11) != 16
        val flags = changed and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.U(flags, shouldRun)) {
            val spacing = SpacingTokens.values
            val headerPolicy = d0.v1_2.a(d0.i_2.g(spacing.extraLarge), w1.b_2.k, composer, 48)
            val keyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap
            val modifier = Modifier
            val headerModifier = w1.a_2.c(composer, modifier)
            val nodeFactory = w2.i_2.b
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            val setPolicy = w2.i_2.f
            g1.h_2.F(composer, headerPolicy, setPolicy)
            val setLocals = w2.i_2.e
            g1.h_2.F(composer, localMap, setLocals)
            val setKeyHash = w2.i_2.g
            g1.h_2.F(composer, keyHash, setKeyHash)
            val initNode = w2.i_2.h
            g1.h_2.y(composer, initNode)
            val setModifier = w2.i_2.d
            g1.h_2.F(composer, headerModifier, setModifier)
            SupporterViews.sponsorAvatar(sponsor.name, androidx.compose.foundation.layout.b_2.n(modifier, 72f), composer, 48)
            if (!(1.0f > 0.0)) {
                e0.a_2.a("invalid weight; must be greater than zero")
            }
            val weighted = d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), true)
            // The detail column uses spacing.medium between children and receives the modifier
            // built from the 1.0f value above, so it is laid out beside the 72 avatar inside the
            // header row.
            val columnPolicy = d0.y_2.a(d0.i_2.g(spacing.medium), w1.b_2.m, composer, 0)
            val columnKeyHash = composerImpl.T.hashCode()
            val columnLocalMap = composerImpl.currentCompositionLocalMap
            val columnModifier = w1.a_2.c(composer, weighted)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            g1.h_2.F(composer, columnPolicy, setPolicy)
            g1.h_2.F(composer, columnLocalMap, setLocals)
            ComposeGroups.setKeyHash(columnKeyHash, composer, setKeyHash, composer, initNode)
            g1.h_2.F(composer, columnModifier, setModifier)
            val detail = a.a_2.T(R.string.sponsors_detail_copy, composer)
            val bodyStyle = (composerImpl.consume(y5.j2_2.a) as y5.i2_2).k
            y5.h2_2.b(detail, null, SettingsTheme.colors(composer).textSecondary, 0L, null, null, 0L, null, 0L, 0, false,
                0, 0, null, bodyStyle, composer, 0, 0, 65530)
            composerImpl.startReplaceGroup(-1417335256)
            composerImpl.p(false)
            composerImpl.p(true)
            composerImpl.p(true)
            val buttonsPolicy = d0.v1_2.a(d0.i_2.g(spacing.large), w1.b_2.j, composer, 0)
            val buttonsKeyHash = composerImpl.T.hashCode()
            val buttonsLocalMap = composerImpl.currentCompositionLocalMap
            val buttonsModifier = w1.a_2.c(composer, modifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            g1.h_2.F(composer, buttonsPolicy, setPolicy)
            g1.h_2.F(composer, buttonsLocalMap, setLocals)
            ComposeGroups.setKeyHash(buttonsKeyHash, composer, setKeyHash, composer, initNode)
            g1.h_2.F(composer, buttonsModifier, setModifier)
            val primaryModifier = b2.d_2.d(modifier, focusRequester)
            val primary = SettingsTheme.colors(composer).primary
            val primaryFocused = SettingsTheme.colors(composer).primaryFocused
            val primaryColors = y5.f_2.b(primary, SettingsTheme.colors(composer).onPrimary, primaryFocused,
                SettingsTheme.colors(composer).onPrimaryFocused, 0L, 0L, composer, 240)
            val buttonShape = y5.f_2.d(k0.g_2.a(), 30)
            // The primary action depends on both the sponsor and the context. A sponsor that
            // differs by equality, or a different context instance, rebuilds the cached
            // SponsorsAction. Otherwise the stored object is reused.
            val inputsChanged = composerImpl.changed(sponsor) or composerImpl.changedInstance(context)
            var primaryAction = composerImpl.rememberedValue()
            if (inputsChanged || primaryAction === Composer.Empty) {
                primaryAction = SponsorsAction(sponsor, context)
                composerImpl.updateRememberedValue(primaryAction)
            }
            y5.h1_2.a(primaryAction as () -> Unit, primaryModifier, false, null, buttonShape, primaryColors, null, null,
                SettingsComposables.sponsorsActionContent, composer, 0, 384, 3892)
            val surface = SettingsTheme.colors(composer).surface
            val surfaceFocused = SettingsTheme.colors(composer).surfaceFocused
            val closeColors = y5.f_2.b(surface, SettingsTheme.colors(composer).textPrimary, surfaceFocused,
                SettingsTheme.colors(composer).accent, 0L, 0L, composer, 240)
            // Close uses the same theme colors and shape values as the supporter dialog's close
            // button and calls onDismiss directly.
            y5.h1_2.a(onDismiss, null, false, null, y5.f_2.d(k0.g_2.a(), 30), closeColors, null, null,
                SettingsComposables.sponsorsCloseContent, composer, 0, 384, 3902)
            composerImpl.p(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    // Appearance group: font and language rows that open their pickers.
    private fun appearanceGroup(p1: Any?, p2: Any?, p3: Any?): Any {
        // Slot layout: appearance state holder in first, the language name to display in second,
        // font picker flag in third and language picker flag in fourth.
        val languageName = second as String
        val appearanceState: State<*> = first as MutableState<*>
        val fontPickerVisible = third as MutableState<*>
        val languagePickerVisible = fourth as MutableState<*>
        val composer = p2 as Composer
        val changed = p3 as Int
        val shouldRun = (changed and 0x11) != 16
        val flags = changed and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.U(flags, shouldRun)) {
            val fontTitle = a.a_2.T(R.string.appearance_font, composer)
            val fontSubtitle = a.a_2.T(R.string.appearance_font_subtitle, composer)
            // The font name is read from the holder's current AppearanceState on each run of the
            // body. The language name, by contrast, is whatever string was stored at construction.
            val fontName = (appearanceState.value as AppearanceState).font.displayName
            // The open-font handler is remembered with no key, so it is created on first
            // composition and then reused. It receives the MutableState holder itself, not a value
            // read from it.
            var openFont = composerImpl.rememberedValue()
            val empty = Composer.Empty
            if (openFont === empty) {
                openFont = ToggleAction(11, fontPickerVisible)
                composerImpl.updateRememberedValue(openFont)
            }
            SettingsRows.row(fontTitle, fontSubtitle, fontName, openFont as () -> Unit, null, null, false, null, null, 0L,
                null, null, 0.0f, 0L, composer, 3072, 0, 16368)
            val languageTitle = a.a_2.T(R.string.appearance_language, composer)
            val languageSubtitle = a.a_2.T(R.string.appearance_language_subtitle, composer)
            // Remembered values are matched by call order. The font handler and the language
            // handler must therefore keep this order, or each would read the other's cached
            // object.
            var openLanguage = composerImpl.rememberedValue()
            if (openLanguage === empty) {
                openLanguage = ToggleAction(12, languagePickerVisible)
                composerImpl.updateRememberedValue(openLanguage)
            }
            SettingsRows.row(languageTitle, languageSubtitle, languageName, openLanguage as () -> Unit, null, null, false,
                null, null, 0L, null, null, 0.0f, 0L, composer, 3072, 0, 16368)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    // Settings group holding a scrollable list with a scroll indicator.
    private fun groupSettingsList(p1: Any?, p2: Any?, p3: Any?): Any {
        // Slot layout: UI state holder in first, settings model in second, focus requester in
        // third and focus state holder in fourth. Invoke's tag 10 repeats this body for a
        // ListSettingsModel.
        val uiState = first as State<*>
        val model = second as GroupSettingsModel
        val focusRequester = third as FocusRequester
        val focusState = fourth as MutableState<*>
        val composer = p2 as Composer
        val changed = p3 as Int
        val shouldRun = (changed and 0x11) != 16
        val flags = changed and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.U(flags, shouldRun)) {
            // The list state is created inside this body. The same object goes to both the list
            // and ScrollIndicator.vertical, so the two share one scroll position.
            val listState = f0.m0_2.b(0, 0, composer, 0, 3)
            val modifier = Modifier
            val boxModifier = androidx.compose.foundation.layout.b_2.d(modifier, 1.0f)
            val boxPolicy = d0.q_2.d(w1.b_2.a, false)
            val keyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap
            val materialized = w1.a_2.c(composer, boxModifier)
            val nodeFactory = w2.i_2.b
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            g1.h_2.F(composer, boxPolicy, w2.i_2.f)
            g1.h_2.F(composer, localMap, w2.i_2.e)
            g1.h_2.F(composer, keyHash, w2.i_2.g)
            g1.h_2.y(composer, w2.i_2.h)
            g1.h_2.F(composer, materialized, w2.i_2.d)
            val listModifier = androidx.compose.foundation.layout.b_2.d(modifier, 1.0f)
            val contentPadding = d0.b_2.e(0.0f, 0.0f, 0.0f, SpacingTokens.values.medium, 7)
            val arrangement = d0.i_2.g(10f)
            // The item content is rebuilt when the UI state holder or the focus requester changes
            // by equality, or when a different model instance arrives. focusState is captured in
            // ListContentLambda but is not part of this key.
            val inputsChanged = composerImpl.changed(uiState) or composerImpl.changedInstance(model) or composerImpl.changed(focusRequester)
            var listContent = composerImpl.rememberedValue()
            if (inputsChanged || listContent === Composer.Empty) {
                // The two list bodies differ only in the model type and the number handed to
                // ListContentLambda: 13 here, 8 in invoke's tag 10.
                val content = ListContentLambda(13, focusRequester, focusState, model, uiState)
                composerImpl.updateRememberedValue(content)
                listContent = content
            }
            d7.a_2.H(listModifier, listState, contentPadding, arrangement, null, null, false, null,
                listContent as (Any?) -> Unit, composer, 24582, 488)
            ScrollIndicator.vertical(listState, null, composer, 6)
            composerImpl.p(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    // Avatar category chips in a flow row, separated by spacers.
    private fun avatarCategoryChips(p1: Any?, p2: Any?, p3: Any?): Any {
        // Slot layout: category names in first, a map from each name to its chip's focus requester
        // in second, the focus requester for the selected chip in third and the selected-category
        // holder in fourth.
        val categories = first as List<String>
        val focusRequesters = second as Map<String, FocusRequester>
        val focusRequester = third as FocusRequester
        val selectedCategory = fourth as MutableState<*>
        val composer = p2 as Composer
        val changed = p3 as Int
        val shouldRun = (changed and 0x11) != 16
        val flags = changed and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.U(flags, shouldRun)) {
            for (category in categories) {
                val locale = Locale.ROOT
                // Matching uses the name lowercased with Locale.ROOT. Gaming, GAMING and gaming
                // all pick the gaming label, whatever the device language is.
                val key = category.lowercase(locale)
                val label: String
                when (key) {
                    "gaming" -> label = ComposeGroups.groupString(composerImpl, 658941838, R.string.profile_avatar_category_gaming, composer, false)
                    "supporter" -> label = ComposeGroups.groupString(composerImpl, 658929777, R.string.profile_avatar_category_supporter, composer, false)
                    "tv" -> label = ComposeGroups.groupString(composerImpl, 658939530, R.string.profile_avatar_category_tv, composer, false)
                    "all" -> label = ComposeGroups.groupString(composerImpl, 658927339, R.string.profile_avatar_category_all, composer, false)
                    "anime" -> label = ComposeGroups.groupString(composerImpl, 658932269, R.string.profile_avatar_category_anime, composer, false)
                    "movie" -> label = ComposeGroups.groupString(composerImpl, 658937261, R.string.profile_avatar_category_movie, composer, false)
                    "animation" -> label = ComposeGroups.groupString(composerImpl, 658934769, R.string.profile_avatar_category_animation, composer, false)
                    else -> {
                        // Unknown names show their own text. This group gets its own key so the
                        // composer can tell this path from the known-label groups.
                        composerImpl.startReplaceGroup(658944410)
                        composerImpl.p(false)
                        // Unknown categories are shown with a capitalized first letter.
                        label = if (category.length > 0) {
                            val builder = StringBuilder()
                            val initial = category[0].toString().uppercase(locale)
                            androidx.recyclerview.widget.c_2.f(1, initial, category, "substring(...)", builder)
                        } else {
                            category
                        }
                    }
                }
                // Selection compares the holder's value with the original name, not the lowercased
                // key. The holder must therefore store names in the same case as the list.
                val selected = (selectedCategory.value as String?) == category
                // getValue throws NoSuchElementException when the map has no entry for this name,
                // so the map needs a requester for every category in the list.
                val chipFocus = focusRequesters.getValue(category)
                // Only the selected chip receives the shared focus requester. Every other chip
                // gets null.
                val initialFocus = if ((selectedCategory.value as String?) == category) focusRequester else null
                val categoryChanged = composerImpl.changed(category)
                var onSelect = composerImpl.rememberedValue()
                // Each chip's select handler is cached and rebuilt when its category string
                // changes. The selected-category holder is not part of the key.
                if (categoryChanged || onSelect === Composer.Empty) {
                    onSelect = ActionLambda(category, selectedCategory, 14)
                    composerImpl.updateRememberedValue(onSelect)
                }
                CategoryChips.chip(label, selected, chipFocus, initialFocus, onSelect as () -> Unit, composer, 0)
                // Spacers go between chips, and an entry equal to categories.last() gets none. The
                // test compares values, so with duplicate names an earlier copy of the last name
                // also gets no spacer. For an empty list the loop body never runs, so last() is
                // never called.
                if (category != categories.last()) {
                    composerImpl.startReplaceGroup(368822057)
                    val gap = SpacingTokens.values.medium
                    d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(Modifier, gap))
                    composerImpl.p(false)
                } else {
                    composerImpl.startReplaceGroup(368914313)
                    composerImpl.p(false)
                }
            }
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    // Profile card: avatar followed by the profile name.
    private fun profileCard(p1: Any?, p2: Any?, p3: Any?): Any {
        // Slot layout: app colors in first, profile name in second, avatar URL in third and avatar
        // tint string in fourth. The tint string goes to ProfileViews.avatar unchanged.
        val profileName = second as String
        val colors = first as AppColors
        val avatarUrl = third as String
        val avatarTint = fourth as String
        val composer = p2 as Composer
        val changed = p3 as Int
        val shouldRun = (changed and 0x11) != 16
        val flags = changed and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.U(flags, shouldRun)) {
            // The semantics block is rebuilt only when the profile name changes by equality, so
            // renaming a profile refreshes it.
            val nameChanged = composerImpl.changed(profileName)
            var semanticsBlock = composerImpl.rememberedValue()
            val empty = Composer.Empty
            if (nameChanged || semanticsBlock === empty) {
                semanticsBlock = DescriptionSemantics(profileName, 2)
                composerImpl.updateRememberedValue(semanticsBlock)
            }
            val semantics = semanticsBlock as (Any?) -> Unit
            val modifier = Modifier
            val fillModifier = androidx.compose.foundation.layout.b_2.f(e3.s_2.b(modifier, false, semantics), 1.0f)
            val spacing = SpacingTokens.values
            val horizontal = spacing.extraLarge
            val extraSmall = spacing.extraSmall
            // The two values passed to d0.b_2.v are extraLarge minus extraSmall and medium plus
            // extraSmall. With extraLarge 24, extraSmall 4 and medium 12, for example, they come
            // to 20 and 16.
            val rowModifier = d0.b_2.v(fillModifier, horizontal - extraSmall, spacing.medium + extraSmall)
            val rowPolicy = d0.v1_2.a(d0.i_2.a, w1.b_2.k, composer, 48)
            val keyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap
            val materialized = w1.a_2.c(composer, rowModifier)
            val nodeFactory = w2.i_2.b
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            val setPolicy = w2.i_2.f
            g1.h_2.F(composer, rowPolicy, setPolicy)
            val setLocals = w2.i_2.e
            g1.h_2.F(composer, localMap, setLocals)
            val setKeyHash = w2.i_2.g
            g1.h_2.F(composer, keyHash, setKeyHash)
            val initNode = w2.i_2.h
            g1.h_2.y(composer, initNode)
            val setModifier = w2.i_2.d
            g1.h_2.F(composer, materialized, setModifier)
            // The avatar box and the avatar itself both use AvatarDimens.size, so changing that
            // one value resizes both together.
            val avatarSize = AvatarDimens.size
            val avatarModifier = androidx.compose.foundation.layout.b_2.n(modifier, avatarSize)
            val boxPolicy = d0.q_2.d(w1.b_2.e, false)
            val boxKeyHash = composerImpl.T.hashCode()
            val boxLocalMap = composerImpl.currentCompositionLocalMap
            val boxModifier = w1.a_2.c(composer, avatarModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            g1.h_2.F(composer, boxPolicy, setPolicy)
            g1.h_2.F(composer, boxLocalMap, setLocals)
            ComposeGroups.setKeyHash(boxKeyHash, composer, setKeyHash, composer, initNode)
            g1.h_2.F(composer, boxModifier, setModifier)
            ProfileViews.avatar(profileName, avatarUrl, null, avatarSize, avatarTint, false, composer, 1575936, 20)
            composerImpl.p(true)
            d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(modifier, AvatarDimens.gap))
            val nameColor = colors.palette.onSurface
            if (!(1.0f > 0.0)) {
                e0.a_2.a("invalid weight; must be greater than zero")
            }
            val weighted = d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), true)
            // The layer block is keyed on the constant 1.0f. After first composition, that key
            // compares equal on every pass, so the block is created once and reused.
            val alphaChanged = composerImpl.changed(1.0f)
            var layerBlock = composerImpl.rememberedValue()
            if (alphaChanged || layerBlock === empty) {
                layerBlock = LayerBlock(4)
                composerImpl.updateRememberedValue(layerBlock)
            }
            val nameModifier = d2.i0_2.q(weighted, layerBlock as (Any?) -> Unit)
            // The name style starts from the typography g field, and its text direction is picked
            // by TextDirections.forText from the profile name itself.
            ProfileViews.name(profileName, nameColor, nameModifier,
                h3.s0_2.a((composerImpl.consume(y5.j2_2.a) as y5.i2_2).g, 0L, 0L, l3.s_2.i, null, 0L, 0L, null, 0,
                    TextDirections.forText(profileName), 0L, null, null, 16711675), 0L, null, composer, 0, 48)
            composerImpl.p(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    // Surface content: a clickable card with an icon, title and subtitle.
    private fun iconSurface(p1: Any?, p2: Any?, p3: Any?): Any {
        // Slot layout: icon in first, title in second, subtitle in third and click handler in
        // fourth. The handler goes straight to the surface with no caching.
        val onClick = fourth as () -> Unit
        val icon = first as j2.e_2
        val title = second as String
        val subtitle = third as String
        val composer = p2 as Composer
        val changed = p3 as Int
        val shouldRun = (changed and 0x11) != 16
        val flags = changed and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.U(flags, shouldRun)) {
            val cardColors = y5.m_2.b(d2.z_2.k, 0L, composer, 6, 62)
            // IconTextContent receives the icon, title and subtitle. That object is passed to
            // q1.y_2.d under a fixed key to form the surface content, while the surface itself
            // takes the click handler.
            y5.h1_2.c(onClick, null, null, y5.m_2.e(k0.g_2.b(ShapeTokens.values.radius), 6), cardColors,
                y5.m_2.d(1.0f, 5), null, null, null,
                q1.y_2.d(-1837184259, IconTextContent(icon, title, subtitle, 22), composer), composer, 805306368, 454)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    // Card with an icon tinted by the selection state, a title and a small subtitle.
    private fun toggleCard(p1: Any?, p2: Any?, p3: Any?): Any {
        // Slot layout: icon in first, title in second, selected-flag holder in third and subtitle
        // in fourth.
        val icon = first as j2.e_2
        val selected: State<*> = third as MutableState<*>
        val title = second as String
        val subtitle = fourth as String
        val composer = p2 as Composer
        val changed = p3 as Int
        val shouldRun = (changed and 0x11) != 16
        val flags = changed and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.U(flags, shouldRun)) {
            val modifier = Modifier
            val rowModifier = d0.b_2.v(androidx.compose.foundation.layout.b_2.f(modifier, 1.0f), 14f, 10f)
            val rowPolicy = d0.v1_2.a(d0.i_2.a, w1.b_2.k, composer, 48)
            val keyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap
            val materialized = w1.a_2.c(composer, rowModifier)
            val nodeFactory = w2.i_2.b
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            val setPolicy = w2.i_2.f
            g1.h_2.F(composer, rowPolicy, setPolicy)
            val setLocals = w2.i_2.e
            g1.h_2.F(composer, localMap, setLocals)
            val setKeyHash = w2.i_2.g
            g1.h_2.F(composer, keyHash, setKeyHash)
            val initNode = w2.i_2.h
            g1.h_2.y(composer, initNode)
            val setModifier = w2.i_2.d
            g1.h_2.F(composer, materialized, setModifier)
            val iconModifier = androidx.compose.foundation.layout.b_2.n(modifier, 22f)
            val iconTint: Long
            // The flag chooses the icon tint: true gives the accent color, false gives
            // textSecondary. Each case opens a replace group under its own key.
            if (selected.value as Boolean) {
                composerImpl.startReplaceGroup(-115394042)
                iconTint = (composerImpl.consume(ThemeLocals.LocalColors) as AppColors).accent
            } else {
                composerImpl.startReplaceGroup(-115393044)
                iconTint = (composerImpl.consume(ThemeLocals.LocalColors) as AppColors).textSecondary
            }
            composerImpl.p(false)
            y5.m0_2.b(icon, null, iconModifier, iconTint, composer, 432, 0)
            d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(modifier, SpacingTokens.values.large))
            if (!(1.0f > 0.0)) {
                e0.a_2.a("invalid weight; must be greater than zero")
            }
            val weighted = d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), true)
            // The text column receives the modifier built from the 1.0f value above and holds the
            // title over the subtitle, to the right of the icon and a spacer of spacing.large.
            val columnPolicy = d0.y_2.a(d0.i_2.c, w1.b_2.m, composer, 0)
            val columnKeyHash = composerImpl.T.hashCode()
            val columnLocalMap = composerImpl.currentCompositionLocalMap
            val columnModifier = w1.a_2.c(composer, weighted)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            g1.h_2.F(composer, columnPolicy, setPolicy)
            g1.h_2.F(composer, columnLocalMap, setLocals)
            ComposeGroups.setKeyHash(columnKeyHash, composer, setKeyHash, composer, initNode)
            g1.h_2.F(composer, columnModifier, setModifier)
            val bodyStyle = (composerImpl.consume(y5.j2_2.a) as y5.i2_2).k
            y5.h2_2.b(title, null, (composerImpl.consume(ThemeLocals.LocalColors) as AppColors).textPrimary, 0L, l3.s_2.h,
                null, 0L, null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 196608, 0, 65498)
            val subtitleSize = ob.a_2.z(11)
            y5.h2_2.b(subtitle, null, (composerImpl.consume(ThemeLocals.LocalColors) as AppColors).textSecondary,
                subtitleSize, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
            composerImpl.p(true)
            composerImpl.p(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    // Catalog order card: name, addon and state text, then the move up, move down and toggle buttons.
    private fun catalogOrderCard(p1: Any?, p2: Any?, p3: Any?): Any {
        // Slot layout: item in first, move-down handler in second, toggle handler in third and
        // move-up handler in fourth. The up handler sits in fourth, not second.
        val item = first as CatalogOrderItem
        val onMoveUp = fourth as () -> Unit
        val onMoveDown = second as () -> Unit
        val onToggle = third as () -> Unit
        val composer = p2 as Composer
        val changed = p3 as Int
        val shouldRun = (changed and 0x11) != 16
        val flags = changed and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.U(flags, shouldRun)) {
            val modifier = Modifier
            val rowModifier = d0.b_2.u(androidx.compose.foundation.layout.b_2.f(modifier, 1.0f), 20f)
            val spaceBetween = d0.i_2.g
            val centerVertically = w1.b_2.k
            val rowPolicy = d0.v1_2.a(spaceBetween, centerVertically, composer, 54)
            val keyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap
            val materialized = w1.a_2.c(composer, rowModifier)
            val nodeFactory = w2.i_2.b
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            val setPolicy = w2.i_2.f
            g1.h_2.F(composer, rowPolicy, setPolicy)
            val setLocals = w2.i_2.e
            g1.h_2.F(composer, localMap, setLocals)
            val setKeyHash = w2.i_2.g
            g1.h_2.F(composer, keyHash, setKeyHash)
            val initNode = w2.i_2.h
            g1.h_2.y(composer, initNode)
            val setModifier = w2.i_2.d
            g1.h_2.F(composer, materialized, setModifier)
            if (!(1.0f > 0.0)) {
                e0.a_2.a("invalid weight; must be greater than zero")
            }
            val weighted = d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), true)
            val columnPolicy = d0.y_2.a(d0.i_2.c, w1.b_2.m, composer, 0)
            val columnKeyHash = composerImpl.T.hashCode()
            val columnLocalMap = composerImpl.currentCompositionLocalMap
            val columnModifier = w1.a_2.c(composer, weighted)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            g1.h_2.F(composer, columnPolicy, setPolicy)
            g1.h_2.F(composer, columnLocalMap, setLocals)
            ComposeGroups.setKeyHash(columnKeyHash, composer, setKeyHash, composer, initNode)
            g1.h_2.F(composer, columnModifier, setModifier)
            val name = item.name
            val disabled = item.disabled
            var type = item.type
            // The type gets a leading capital for display. A lowercase first character is
            // title-cased, so movie starts with M. Any other first character, such as a digit, is
            // kept, and an empty type is left empty.
            if (type.length > 0) {
                val builder = StringBuilder()
                val initial = type[0]
                type = androidx.recyclerview.widget.c_2.f(1,
                    if (Character.isLowerCase(initial)) initial.titlecase() else initial.toString(), type,
                    "substring(...)", builder)
            }
            // The heading is built from the item name, the separator " - " and the display type.
            val heading = u.c1_2.D(name, " - ", type)
            val headingStyle = h3.s0_2.a((composerImpl.consume(y5.j2_2.a) as y5.i2_2).h, 0L, 0L, l3.s_2.j, null, 0L, 0L,
                null, 0, 0, 0L, null, null, 16777211)
            val headingColor: Long
            // Disabled items dim the heading to textSecondary, while enabled ones use textPrimary.
            // Each case has its own group key.
            if (disabled) {
                composerImpl.startReplaceGroup(-1836198644)
                headingColor = (composerImpl.consume(ThemeLocals.LocalColors) as AppColors).textSecondary
            } else {
                composerImpl.startReplaceGroup(-1836197462)
                headingColor = (composerImpl.consume(ThemeLocals.LocalColors) as AppColors).textPrimary
            }
            composerImpl.p(false)
            y5.h2_2.b(heading, null, headingColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, headingStyle,
                composer, 0, 0, 65530)
            val spacing = SpacingTokens.values
            val small = spacing.small
            val extraSmall = spacing.extraSmall
            d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.h(modifier, small))
            val addonName = item.addonName
            val smallStyle = (composerImpl.consume(y5.j2_2.a) as y5.i2_2).l
            y5.h2_2.b(addonName, null, SettingsTheme.colors(composer).textSecondary, 0L, null, null, 0L, null, 0L, 0, false,
                0, 0, null, smallStyle, composer, 0, 0, 65530)
            // Only disabled items add the R.string.catalog_order_disabled_on_home note, in the
            // warning color. The enabled path opens an empty group under a different key.
            if (disabled) {
                composerImpl.startReplaceGroup(-1087190530)
                val disabledNote = kotlinx.coroutines.channels.a_2.i(modifier, spacing.small, composer,
                    R.string.catalog_order_disabled_on_home, composer)
                val noteStyle = (composerImpl.consume(y5.j2_2.a) as y5.i2_2).l
                y5.h2_2.b(disabledNote, null, SettingsTheme.colors(composer).warning, 0L, null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, noteStyle, composer, 0, 0, 65530)
                composerImpl.p(false)
            } else {
                composerImpl.startReplaceGroup(-1086847453)
                composerImpl.p(false)
            }
            composerImpl.p(true)
            val buttonsPolicy = d0.v1_2.a(d0.i_2.g(spacing.medium), centerVertically, composer, 48)
            val buttonsKeyHash = composerImpl.T.hashCode()
            val buttonsLocalMap = composerImpl.currentCompositionLocalMap
            val buttonsModifier = w1.a_2.c(composer, modifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            g1.h_2.F(composer, buttonsPolicy, setPolicy)
            g1.h_2.F(composer, buttonsLocalMap, setLocals)
            ComposeGroups.setKeyHash(buttonsKeyHash, composer, setKeyHash, composer, initNode)
            g1.h_2.F(composer, buttonsModifier, setModifier)
            val canMoveUp = item.canMoveUp
            val moveColors = y5.f_2.b(SettingsTheme.colors(composer).surface, SettingsTheme.colors(composer).textSecondary,
                SettingsTheme.colors(composer).surfaceFocused, SettingsTheme.colors(composer).accent, 0L, 0L, composer, 240)
            val upStroke = SettingsTheme.borders(composer).stroke(extraSmall, 1.0f)
            val radius = ShapeTokens.values.radius
            val moveBorder = y5.f_2.a(null, y5.c_2(upStroke, k0.g_2.b(radius), 2), composer, 29)
            // The move buttons take their enabled state straight from item.canMoveUp and
            // item.canMoveDown. This card does no position checks of its own.
            y5.h1_2.a(onMoveUp, null, canMoveUp, null, y5.f_2.d(k0.g_2.b(radius), 30), moveColors, moveBorder, null,
                CatalogOrderComposables.moveUpContent, composer, 0, 384, 3382)
            val canMoveDown = item.canMoveDown
            val downColors = y5.f_2.b(SettingsTheme.colors(composer).surface, SettingsTheme.colors(composer).textSecondary,
                SettingsTheme.colors(composer).surfaceFocused, SettingsTheme.colors(composer).accent, 0L, 0L, composer, 240)
            val downBorder = y5.f_2.a(null, y5.c_2(SettingsTheme.borders(composer).stroke(extraSmall, 1.0f),
                k0.g_2.b(radius), 2), composer, 29)
            y5.h1_2.a(onMoveDown, null, canMoveDown, null, y5.f_2.d(k0.g_2.b(radius), 30), downColors, downBorder, null,
                CatalogOrderComposables.moveDownContent, composer, 0, 384, 3382)
            val toggleSurface = SettingsTheme.colors(composer).surface
            val toggleContent: Long
            // For disabled items, both the normal and the focused content colors of the toggle use
            // the disabled color. For enabled items they are textSecondary and warning.
            if (disabled) {
                composerImpl.startReplaceGroup(1877923092)
                toggleContent = SettingsTheme.colors(composer).disabled
            } else {
                composerImpl.startReplaceGroup(1877924090)
                toggleContent = SettingsTheme.colors(composer).textSecondary
            }
            composerImpl.p(false)
            val toggleSurfaceFocused = SettingsTheme.colors(composer).surfaceFocused
            val toggleContentFocused: Long
            if (disabled) {
                composerImpl.startReplaceGroup(1877929940)
                toggleContentFocused = SettingsTheme.colors(composer).disabled
            } else {
                composerImpl.startReplaceGroup(1877930930)
                toggleContentFocused = SettingsTheme.colors(composer).warning
            }
            composerImpl.p(false)
            val toggleColors = y5.f_2.b(toggleSurface, toggleContent, toggleSurfaceFocused, toggleContentFocused, 0L, 0L,
                composer, 240)
            val toggleBorder = y5.f_2.a(null, y5.c_2(SettingsTheme.borders(composer).stroke(extraSmall, 1.0f),
                k0.g_2.b(radius), 2), composer, 29)
            // RowContent receives the whole item to build the toggle's content, under a fixed key
            // passed to q1.y_2.d.
            y5.h1_2.a(onToggle, null, false, null, y5.f_2.d(k0.g_2.b(radius), 30), toggleColors, toggleBorder, null,
                q1.y_2.d(596412597, RowContent(item, 15), composer), composer, 0, 384, 3390)
            composerImpl.p(true)
            composerImpl.p(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    // Folder dialog actions: cancel and confirm.
    private fun folderDialogActions(p1: Any?, p2: Any?, p3: Any?): Any {
        // Slot layout: folder editor view model in first, folder in second, focus requester in
        // third and dialog state holder in fourth.
        val focusRequester = third as FocusRequester
        val viewModel = first as FolderEditorViewModel
        val folder = second as CollectionFolder
        val dialogState = fourth as MutableState<*>
        val composer = p2 as Composer
        val changed = p3 as Int
        val shouldRun = (changed and 0x11) != 16
        val flags = changed and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.U(flags, shouldRun)) {
            val modifier = Modifier
            val rowModifier = androidx.compose.foundation.layout.b_2.f(modifier, 1.0f)
            val rowPolicy = d0.v1_2.a(d0.i_2.h(SpacingTokens.values.large, w1.b_2.o), w1.b_2.j, composer, 0)
            val keyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap
            val materialized = w1.a_2.c(composer, rowModifier)
            val nodeFactory = w2.i_2.b
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            g1.h_2.F(composer, rowPolicy, w2.i_2.f)
            g1.h_2.F(composer, localMap, w2.i_2.e)
            g1.h_2.F(composer, keyHash, w2.i_2.g)
            g1.h_2.y(composer, w2.i_2.h)
            g1.h_2.F(composer, materialized, w2.i_2.d)
            var onCancel = composerImpl.rememberedValue()
            val empty = Composer.Empty
            // The cancel handler is remembered with no key. It keeps the dialog state holder
            // captured at first composition, and a different holder passed later is not picked up.
            if (onCancel === empty) {
                onCancel = DismissAction(20, dialogState)
                composerImpl.updateRememberedValue(onCancel)
            }
            // The focus requester goes to the cancel button, not to confirm.
            CollectionDialogs.folderButton(onCancel as () -> Unit, b2.d_2.d(modifier, focusRequester), false,
                CollectionDialogs.folderCancelContent, composer, 3078, 4)
            // Confirm is rebuilt when a different view model instance arrives or the folder
            // changes by equality. An edited folder that is unequal to the last one therefore
            // refreshes the captured value.
            val inputsChanged = composerImpl.changedInstance(viewModel) or composerImpl.changed(folder)
            var onConfirm = composerImpl.rememberedValue()
            if (inputsChanged || onConfirm === empty) {
                onConfirm = DialogAction(viewModel, folder, dialogState, 10)
                composerImpl.updateRememberedValue(onConfirm)
            }
            CollectionDialogs.folderButton(onConfirm as () -> Unit, null, false, CollectionDialogs.folderConfirmContent,
                composer, 3072, 6)
            composerImpl.p(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    // Collection dialog actions: cancel and confirm.
    private fun collectionDialogActions(p1: Any?, p2: Any?, p3: Any?): Any {
        // Mirrors the folder actions, with a collection editor view model and a Collection in the
        // same slots. Cancel and confirm use 21 and 12 where the folder version uses 20 and 10.
        val focusRequester = third as FocusRequester
        val viewModel = first as CollectionEditorViewModel
        val collection = second as Collection
        val dialogState = fourth as MutableState<*>
        val composer = p2 as Composer
        val changed = p3 as Int
        val shouldRun = (changed and 0x11) != 16
        val flags = changed and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.U(flags, shouldRun)) {
            val modifier = Modifier
            val rowModifier = androidx.compose.foundation.layout.b_2.f(modifier, 1.0f)
            val rowPolicy = d0.v1_2.a(d0.i_2.h(SpacingTokens.values.large, w1.b_2.o), w1.b_2.j, composer, 0)
            val keyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap
            val materialized = w1.a_2.c(composer, rowModifier)
            val nodeFactory = w2.i_2.b
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            g1.h_2.F(composer, rowPolicy, w2.i_2.f)
            g1.h_2.F(composer, localMap, w2.i_2.e)
            g1.h_2.F(composer, keyHash, w2.i_2.g)
            g1.h_2.y(composer, w2.i_2.h)
            g1.h_2.F(composer, materialized, w2.i_2.d)
            var onCancel = composerImpl.rememberedValue()
            val empty = Composer.Empty
            if (onCancel === empty) {
                onCancel = DismissAction(21, dialogState)
                composerImpl.updateRememberedValue(onCancel)
            }
            CollectionDialogs.collectionButton(onCancel as () -> Unit, b2.d_2.d(modifier, focusRequester),
                CollectionDialogs.collectionCancelContent, composer, 390, 0)
            // Confirm is keyed on the view model instance and on the collection by equality.
            // Cancel, as in the folder version, is created once with no key.
            val inputsChanged = composerImpl.changedInstance(viewModel) or composerImpl.changed(collection)
            var onConfirm = composerImpl.rememberedValue()
            if (inputsChanged || onConfirm === empty) {
                onConfirm = DialogAction(viewModel, collection, dialogState, 12)
                composerImpl.updateRememberedValue(onConfirm)
            }
            CollectionDialogs.collectionButton(onConfirm as () -> Unit, null, CollectionDialogs.collectionConfirmContent,
                composer, 384, 2)
            composerImpl.p(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    // Collection tab row: one tab per entry, focus requesters applied where available.
    private fun collectionTabs(p1: Any?, p2: Any?, p3: Any?): Any {
        // Slot layout: tabs state in first, list of focus requesters in second, select callback in
        // third and focused-index holder in fourth. The first invoke argument is the tab row
        // scope.
        val tabsState = first as CollectionTabsState
        val focusRequesters = second as List<*>
        val onSelect = third as (Any?) -> Unit
        val focusedIndex = fourth as g1.o1_2
        val tabRowScope = p1 as y5.e2_2
        val composer = p2 as Composer
        val changed = p3 as Int
        // No skip check runs here. Every call walks all tabs and emits each one.
        tabsState.tabs.forEachIndexed { index, entry ->
            val tab = entry as CollectionTab
            val selected = index == tabsState.selectedIndex
            val size = focusRequesters.size
            var modifier: Modifier = Modifier
            // Only indices below the number of requesters get one. With three tabs and two
            // requesters, the third tab keeps a plain modifier.
            if (index < size) {
                modifier = b2.d_2.d(modifier, focusRequesters[index] as FocusRequester)
            }
            val composerImpl = composer as ComposerImpl
            // Both cached handlers are keyed on the callback instance and the index. Each loop
            // pass takes new remembered slots, so the number of tabs decides how many slots are
            // used.
            val focusChanged = composerImpl.changedInstance(onSelect) or composerImpl.changed(index)
            var onFocus = composerImpl.rememberedValue()
            val empty = Composer.Empty
            if (focusChanged || onFocus === empty) {
                onFocus = IndexAction(index, 2, onSelect)
                composerImpl.updateRememberedValue(onFocus)
            }
            val focusAction = onFocus as () -> Unit
            val clickChanged = composerImpl.changedInstance(onSelect) or composerImpl.changed(index)
            var onClick = composerImpl.rememberedValue()
            if (clickChanged || onClick === empty) {
                onClick = TabSelectAction(onSelect, index, focusedIndex, 3)
                composerImpl.updateRememberedValue(onClick)
            }
            // A tab is selected when its index equals selectedIndex. The caller's flags are masked
            // and combined with a fixed value before being passed on.
            y5.h1_2.k(tabRowScope, selected, focusAction, modifier, onClick as () -> Unit, false, null,
                q1.y_2.d(-782512569, ContentLambda(tab, tabsState, 18), composer), composer,
                (changed and 0xe) or 0x6000000)
        }
        return Unit
    }

    // Menu item: resolves the label, requires it to be non-blank and renders the item.
    private fun menuItem(p1: Any?, p2: Any?, p3: Any?): Any {
        // Slot layout: label provider in first, content in third and click handler in fourth. The
        // first invoke argument is the item scope.
        val labelProvider = first as Function2<Any?, Any?, Any?>
        val content = third as Function3<*, *, *, *>
        val onClick = fourth as () -> Unit
        val itemScope = p1 as y.c_2
        val composer = p2 as Composer
        var changed = p3 as Int
        // When the caller left the scope's change bits unset, they are filled in from changed on
        // the item scope: 4 when it changed, 2 when it did not. Those bits are later shifted and
        // masked for the item call.
        if ((changed and 6) == 0) {
            changed = changed or if ((composer as ComposerImpl).changed(itemScope)) 4 else 2
        }
        val shouldRun = (changed and 0x13) != 18
        val flags = changed and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.U(flags, shouldRun)) {
            // The label provider is called with the composer and 0. The cast to String fails at
            // runtime if it returns anything else.
            val label = labelProvider.invoke(composer, 0) as String
            // A blank label, such as one made only of spaces, is passed with its message to
            // c0.b_2.c before the item is drawn.
            if (label.isBlank()) {
                c0.b_2.c("Label must not be blank")
            }
            y.b_2.a.invoke(Modifier, label, true, itemScope, content, onClick, composer, changed shl 9 and 0x1c00)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Dispatches on tag. The composable branches read p2 as the Composer and p3 as the changed
     * flags, and most ignore p1. Tag 8 reads all three arguments as strings, and the tab and
     * menu-item methods read p1 as their scope.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (tag) {
            0 -> {
                // Party invite dialog: QR code, scan hint, invite code and dialog actions.
                val qrBitmap = first as Bitmap?
                val inviteCode = second as String
                // Slot layout: QR bitmap or null in first, invite code in second, focus requester
                // in third and dismiss callback in fourth.
                val focusRequester = third as FocusRequester
                val onDismiss = fourth as () -> Unit
                val composer = p2 as Composer
                val changed = p3 as Int
                val shouldRun = (changed and 0x11) != 16
                val composerImpl = composer as ComposerImpl
                if (composerImpl.U(changed and 1, shouldRun)) {
                    val spacing = SpacingTokens.values
                    val rowArrangement = d0.i_2.g(spacing.huge)
                    val centerVertically = w1.b_2.k
                    val modifier = Modifier
                    val rowPolicy = d0.v1_2.a(rowArrangement, centerVertically, composer, 48)
                    val keyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.currentCompositionLocalMap
                    val rowModifier = w1.a_2.c(composer, modifier)
                    val nodeFactory = w2.i_2.b
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    val setPolicy = w2.i_2.f
                    g1.h_2.F(composer, rowPolicy, setPolicy)
                    val setLocals = w2.i_2.e
                    g1.h_2.F(composer, localMap, setLocals)
                    val setKeyHash = w2.i_2.g
                    g1.h_2.F(composer, keyHash, setKeyHash)
                    val initNode = w2.i_2.h
                    g1.h_2.y(composer, initNode)
                    val setModifier = w2.i_2.d
                    g1.h_2.F(composer, rowModifier, setModifier)
                    // Without a bitmap, the QR image is left out and the text column takes the row
                    // alone. Both cases open their own replace group.
                    if (qrBitmap != null) {
                        composerImpl.startReplaceGroup(1125987739)
                        x.m_2.d(d2.h_2(qrBitmap), a.a_2.T(R.string.party_invite_qr, composer),
                            a2.j_2.b(androidx.compose.foundation.layout.b_2.n(modifier, 168f), k0.g_2.b(ShapeTokens.values.radius)),
                            null, composer, 0, 248)
                        composerImpl.p(false)
                    } else {
                        composerImpl.startReplaceGroup(1126312557)
                        composerImpl.p(false)
                    }
                    if (!(1.0f > 0.0)) {
                        e0.a_2.a("invalid weight; must be greater than zero")
                    }
                    val weighted = d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), true)
                    // The text column holds the scan hint, the invite code and the share hint,
                    // spaced by spacing.large, and uses the modifier built from the 1.0f value
                    // above.
                    val columnPolicy = d0.y_2.a(d0.i_2.g(spacing.large), w1.b_2.m, composer, 0)
                    val columnKeyHash = composerImpl.T.hashCode()
                    val columnLocalMap = composerImpl.currentCompositionLocalMap
                    val columnModifier = w1.a_2.c(composer, weighted)
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    g1.h_2.F(composer, columnPolicy, setPolicy)
                    g1.h_2.F(composer, columnLocalMap, setLocals)
                    ComposeGroups.setKeyHash(columnKeyHash, composer, setKeyHash, composer, initNode)
                    g1.h_2.F(composer, columnModifier, setModifier)
                    val scanHint = a.a_2.T(R.string.party_invite_scan, composer)
                    val typography = composerImpl.consume(y5.j2_2.a) as y5.i2_2
                    val titleStyle = typography.h
                    y5.h2_2.b(scanHint, null, (composerImpl.consume(ThemeLocals.LocalColors) as AppColors).textPrimary, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 65530)
                    // The invite code goes to PartyTexts.inviteCode with the typography e style.
                    PartyTexts.inviteCode(inviteCode, null, null, (composerImpl.consume(y5.j2_2.a) as y5.i2_2).e, 52,
                        composer, 24576, 6)
                    val shareHint = a.a_2.T(R.string.party_invite_share, composer)
                    val smallStyle = (composerImpl.consume(y5.j2_2.a) as y5.i2_2).l
                    y5.h2_2.b(shareHint, null, (composerImpl.consume(ThemeLocals.LocalColors) as AppColors).textSecondary,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, smallStyle, composer, 0, 0, 65530)
                    composerImpl.p(true)
                    composerImpl.p(true)
                    // The dialog actions are placed after the row. They get the focus requester
                    // and the dismiss callback through ContentLambda with tag 0.
                    SettingsRows.dialogActions(null,
                        q1.y_2.d(-876100044, ContentLambda(focusRequester, onDismiss, 0), composer), composer, 48, 1)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                // Party panel: what is being watched, the join button and, when allowed, the switch button.
                val party = first as WatchParty
                // Slot layout: party in first, current content in second, switch dialog holder in
                // third and watch-with-party handler in fourth. This branch has no skip check and
                // does not read p3, so it emits its column on every call.
                val onWatchWithParty = fourth as () -> Unit
                val currentContent = second as PartyContent
                val switchDialogState = third as MutableState<*>
                val composer = p2 as Composer
                val modifier = Modifier
                val columnPolicy = d0.y_2.a(d0.i_2.g(SpacingTokens.values.large), w1.b_2.m, composer, 0)
                val composerImpl = composer as ComposerImpl
                val keyHash = composerImpl.T.hashCode()
                val localMap = composerImpl.currentCompositionLocalMap
                val columnModifier = w1.a_2.c(composer, modifier)
                val nodeFactory = w2.i_2.b
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                g1.h_2.F(composer, columnPolicy, w2.i_2.f)
                g1.h_2.F(composer, localMap, w2.i_2.e)
                g1.h_2.F(composer, keyHash, w2.i_2.g)
                g1.h_2.y(composer, w2.i_2.h)
                g1.h_2.F(composer, columnModifier, w2.i_2.d)
                // The heading fills R.string.party_now_watching with the title of the party's
                // content. The switch button below uses the title of the current content instead.
                val nowWatching = a.a_2.U(R.string.party_now_watching,
                    arrayOf<Any>(PartyTexts.contentTitle(party.content, composer)), composer)
                val headingStyle = (composerImpl.consume(y5.j2_2.a) as y5.i2_2).j
                y5.h2_2.b(nowWatching, null, (composerImpl.consume(ThemeLocals.LocalColors) as AppColors).textPrimary, 0L,
                    null, null, 0L, null, 0L, 0, false, 0, 0, null, headingStyle, composer, 0, 0, 65530)
                ActionButtons.wideButton(24960, 8, composer, a.a_2.T(R.string.party_watch_with_party, composer),
                    onWatchWithParty, androidx.compose.foundation.layout.b_2.f(modifier, 1.0f), true, false)
                // The switch button appears only when party.canSwitch() is true. The other branch
                // opens an empty group under its own key.
                if (party.canSwitch()) {
                    composerImpl.startReplaceGroup(358749034)
                    val switchLabel = a.a_2.U(R.string.party_switch,
                        arrayOf<Any>(PartyTexts.contentTitle(currentContent, composer)), composer)
                    // The switch opener is remembered with no key and is given the dialog state
                    // holder, not its value.
                    var openSwitch = composerImpl.rememberedValue()
                    if (openSwitch === Composer.Empty) {
                        openSwitch = StateAction(6, switchDialogState)
                        composerImpl.updateRememberedValue(openSwitch)
                    }
                    ActionButtons.wideButton(25008, 8, composer, switchLabel, openSwitch as () -> Unit,
                        androidx.compose.foundation.layout.b_2.f(modifier, 1.0f), false, false)
                    composerImpl.p(false)
                } else {
                    composerImpl.startReplaceGroup(359071930)
                    composerImpl.p(false)
                }
                composerImpl.p(true)
                return Unit
            }
            2 -> {
                // Party settings row: the current party with its code, or the join row.
                val party = first as WatchParty?
                val onClick = fourth as () -> Unit
                // Slot layout: party or null in first, row modifier in second, signed-in flag
                // holder in third and click handler in fourth. The same handler serves both the
                // party row and the join row.
                val rowModifier = second as Modifier
                val signedIn = third as State<*>
                val composer = p2 as Composer
                val changed = p3 as Int
                val shouldRun = (changed and 0x11) != 16
                val composerImpl = composer as ComposerImpl
                if (composerImpl.U(changed and 1, shouldRun)) {
                    if (party != null) {
                        composerImpl.startReplaceGroup(1514587959)
                        val title = PartyTexts.contentTitle(party.content, composer)
                        // The seat line is filled with the member count and maxMembers. Three
                        // members of eight, for example, pass 3 and 8.
                        val seats = a.a_2.U(R.string.party_seats, arrayOf<Any>(party.members.size, party.maxMembers), composer)
                        val code = party.code
                        // The length test applies to the normalized code. take(3) and drop(3)
                        // split ABC123 into ABC and 123, which go to u.c1_2.D with a single space.
                        // A code of any other length is shown as normalized.
                        val normalized = InviteCodes.normalize(code)
                        // Six-character codes are shown as two groups of three.
                        SettingsRows.row(title, seats,
                            if (normalized.length == 6) u.c1_2.D(normalized.take(3), " ", normalized.drop(3)) else normalized,
                            onClick, rowModifier, null, false, null, null, 0L, a.b_2.r(), null, 0.0f, 0L, composer, 0, 0, 15328)
                        composerImpl.p(false)
                    } else {
                        composerImpl.startReplaceGroup(1515015883)
                        // Without a party, the description depends on the signed-in flag:
                        // R.string.party_join_description when true,
                        // R.string.party_sign_in_required when false.
                        SettingsRows.row(a.a_2.T(R.string.party_join_title, composer),
                            a.a_2.T(if (signedIn.value as Boolean) R.string.party_join_description
                            else R.string.party_sign_in_required, composer), null, onClick, rowModifier, null, false,
                            null, null, 0L, a.b_2.r(), null, 0.0f, 0L, composer, 0, 0, 15332)
                        composerImpl.p(false)
                    }
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                // Player controls overlay aligned in a full-size box.
                val focusRequester = third as FocusRequester
                // Slot layout: second focus requester in first, player view model in second, main
                // focus requester in third and overlay state holder in fourth. No skip check runs,
                // so the box and the panel are emitted on each call.
                val secondaryFocus = first as FocusRequester
                val viewModel = second as PlayerViewModel
                val overlayState: State<*> = fourth as MutableState<*>
                val composer = p2 as Composer
                val empty = Composer.Empty
                val modifier = Modifier
                val boxModifier = androidx.compose.foundation.layout.b_2.d(modifier, 1.0f)
                val boxPolicy = d0.q_2.d(w1.b_2.a, false)
                val composerImpl = composer as ComposerImpl
                val keyHash = composerImpl.T.hashCode()
                val localMap = composerImpl.currentCompositionLocalMap
                val materialized = w1.a_2.c(composer, boxModifier)
                val nodeFactory = w2.i_2.b
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                g1.h_2.F(composer, boxPolicy, w2.i_2.f)
                g1.h_2.F(composer, localMap, w2.i_2.e)
                g1.h_2.F(composer, keyHash, w2.i_2.g)
                g1.h_2.y(composer, w2.i_2.h)
                g1.h_2.F(composer, materialized, w2.i_2.d)
                val boxScope = d0.v_2.a
                // The overlay state is read inside the body, so ControlsPanel.show gets the
                // current PlayerOverlayState on each call.
                val state = overlayState.value as PlayerOverlayState
                // Eight handlers are cached in sequence, each keyed only on the view model
                // instance. Remembered slots are matched by call order, so they keep this order,
                // and each is passed in the same position to ControlsPanel.show.
                val changed1 = composerImpl.changedInstance(viewModel)
                var action1 = composerImpl.rememberedValue()
                if (changed1 || action1 === empty) {
                    action1 = PlayerAction(viewModel, 14)
                    composerImpl.updateRememberedValue(action1)
                }
                val firstAction = action1 as () -> Unit
                val changed2 = composerImpl.changedInstance(viewModel)
                var action2 = composerImpl.rememberedValue()
                if (changed2 || action2 === empty) {
                    action2 = PlayerAction(viewModel, 15)
                    composerImpl.updateRememberedValue(action2)
                }
                val secondAction = action2 as () -> Unit
                val changed3 = composerImpl.changedInstance(viewModel)
                var action3 = composerImpl.rememberedValue()
                if (changed3 || action3 === empty) {
                    action3 = PlayerAction(viewModel, 16)
                    composerImpl.updateRememberedValue(action3)
                }
                val thirdAction = action3 as () -> Unit
                val changed4 = composerImpl.changedInstance(viewModel)
                var callback1 = composerImpl.rememberedValue()
                if (changed4 || callback1 === empty) {
                    callback1 = PlayerValueCallback(viewModel, 20)
                    composerImpl.updateRememberedValue(callback1)
                }
                val firstCallback = callback1 as (Any?) -> Unit
                val changed5 = composerImpl.changedInstance(viewModel)
                var callback2 = composerImpl.rememberedValue()
                if (changed5 || callback2 === empty) {
                    callback2 = PlayerValueCallback(viewModel, 21)
                    composerImpl.updateRememberedValue(callback2)
                }
                val secondCallback = callback2 as (Any?) -> Unit
                val changed6 = composerImpl.changedInstance(viewModel)
                var callback3 = composerImpl.rememberedValue()
                if (changed6 || callback3 === empty) {
                    callback3 = PlayerValueCallback(viewModel, 22)
                    composerImpl.updateRememberedValue(callback3)
                }
                val thirdCallback = callback3 as (Any?) -> Unit
                val changed7 = composerImpl.changedInstance(viewModel)
                var callback4 = composerImpl.rememberedValue()
                if (changed7 || callback4 === empty) {
                    callback4 = PlayerValueCallback(viewModel, 23)
                    composerImpl.updateRememberedValue(callback4)
                }
                val fourthCallback = callback4 as (Any?) -> Unit
                val changed8 = composerImpl.changedInstance(viewModel)
                var callback5 = composerImpl.rememberedValue()
                if (changed8 || callback5 === empty) {
                    callback5 = PlayerValueCallback(viewModel, 24)
                    composerImpl.updateRememberedValue(callback5)
                }
                ControlsPanel.show(state, focusRequester, secondaryFocus, firstAction, secondAction, thirdAction,
                    firstCallback, secondCallback, thirdCallback, fourthCallback, callback5 as (Any?) -> Unit,
                    boxScope.a(modifier, w1.b_2.f), composer, 432)
                composerImpl.p(true)
                return Unit
            }
            4 -> {
                // Player side panel aligned in a full-size box.
                val viewModel = first as PlayerViewModel
                // Slot layout: view model in first, overlay state holder in second, focus
                // requester in third and close callback in fourth. As in tag 3, no skip check
                // runs.
                val focusRequester = third as FocusRequester
                val overlayState = second as MutableState<*>
                val onClose = fourth as () -> Unit
                val composer = p2 as Composer
                val empty = Composer.Empty
                val modifier = Modifier
                val boxModifier = androidx.compose.foundation.layout.b_2.d(modifier, 1.0f)
                val boxPolicy = d0.q_2.d(w1.b_2.a, false)
                val composerImpl = composer as ComposerImpl
                val keyHash = composerImpl.T.hashCode()
                val localMap = composerImpl.currentCompositionLocalMap
                val materialized = w1.a_2.c(composer, boxModifier)
                val nodeFactory = w2.i_2.b
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                g1.h_2.F(composer, boxPolicy, w2.i_2.f)
                g1.h_2.F(composer, localMap, w2.i_2.e)
                g1.h_2.F(composer, keyHash, w2.i_2.g)
                g1.h_2.y(composer, w2.i_2.h)
                g1.h_2.F(composer, materialized, w2.i_2.d)
                val boxScope = d0.v_2.a
                val state = overlayState.value as PlayerOverlayState
                val title = viewModel.info.title
                // The dismiss handler is keyed on the holder, the close callback and the view
                // model, because PlayerCloseAction receives all three.
                val closeChanged = composerImpl.changed(overlayState) or composerImpl.changed(onClose) or composerImpl.changedInstance(viewModel)
                var closeAction = composerImpl.rememberedValue()
                if (closeChanged || closeAction === empty) {
                    closeAction = PlayerCloseAction(onClose, viewModel, overlayState, 0)
                    composerImpl.updateRememberedValue(closeAction)
                }
                val onDismiss = closeAction as () -> Unit
                // The remaining four handlers are keyed only on the view model instance and are
                // passed to SidePanel.show in the order they are cached.
                val changed1 = composerImpl.changedInstance(viewModel)
                var action1 = composerImpl.rememberedValue()
                if (changed1 || action1 === empty) {
                    action1 = PlayerCallback(viewModel, 5)
                    composerImpl.updateRememberedValue(action1)
                }
                val firstAction = action1 as () -> Unit
                val changed2 = composerImpl.changedInstance(viewModel)
                var callback1 = composerImpl.rememberedValue()
                if (changed2 || callback1 === empty) {
                    callback1 = PlayerValueCallback(viewModel, 4)
                    composerImpl.updateRememberedValue(callback1)
                }
                val firstCallback = callback1 as (Any?) -> Unit
                val changed3 = composerImpl.changedInstance(viewModel)
                var callback2 = composerImpl.rememberedValue()
                if (changed3 || callback2 === empty) {
                    callback2 = PlayerValueCallback(viewModel, 5)
                    composerImpl.updateRememberedValue(callback2)
                }
                val secondCallback = callback2 as (Any?) -> Unit
                val changed4 = composerImpl.changedInstance(viewModel)
                var action2 = composerImpl.rememberedValue()
                if (changed4 || action2 === empty) {
                    action2 = PlayerCallback(viewModel, 6)
                    composerImpl.updateRememberedValue(action2)
                }
                SidePanel.show(state, title, focusRequester, onDismiss, firstAction, firstCallback, secondCallback,
                    action2 as () -> Unit, boxScope.a(modifier, w1.b_2.f), composer, 384)
                composerImpl.p(true)
                return Unit
            }
            5 -> {
                // Profile dialog button with a dark red container.
                val viewModel = first as ProfileViewModel
                // Slot layout: profile view model in first, profile in second, focus requester in
                // third and dialog state holder in fourth.
                val profile = second as UserProfile
                val focusRequester = third as FocusRequester
                val dialogState = fourth as MutableState<*>
                val composer = p2 as Composer
                val changed = p3 as Int
                val shouldRun = (changed and 0x11) != 16
                val flags = changed and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.U(flags, shouldRun)) {
                    // The click handler is rebuilt when a different view model instance arrives or
                    // the profile changes by equality.
                    val inputsChanged = composerImpl.changedInstance(viewModel) or composerImpl.changed(profile)
                    var action = composerImpl.rememberedValue()
                    if (inputsChanged || action === Composer.Empty) {
                        action = ClickAction(viewModel, profile, dialogState, 9)
                        composerImpl.updateRememberedValue(action)
                    }
                    val onClick = action as () -> Unit
                    val buttonModifier = b2.d_2.d(androidx.compose.foundation.layout.b_2.f(Modifier, 1.0f), focusRequester)
                    // The button spans the full width and carries the focus requester. Its
                    // container color is a fixed literal, while its content color is textPrimary
                    // from the theme colors.
                    y5.h1_2.a(onClick, buttonModifier, false, null, null,
                        y5.f_2.b(d2.i0_2.e(4283048739L), (composerImpl.consume(ThemeLocals.LocalColors) as AppColors).textPrimary,
                            0L, 0L, 0L, 0L, composer, 252),
                        null, null, ProfileComponents.dangerButtonContent, composer, 0, 384, 3964)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                // "Start fresh" option of the profile copy-settings list.
                val modifier: Modifier = Modifier
                // Slot layout: initial selection in first, selected-source holder in second, focus
                // requester in third and dialog state holder in fourth.
                val initialSelection = first as Int?
                val focusRequester = third as FocusRequester
                val selectedSource = second as MutableState<*>
                val dialogState = fourth as MutableState<*>
                val composer = p2 as Composer
                val changed = p3 as Int
                val shouldRun = (changed and 0x11) != 16
                val composerImpl = composer as ComposerImpl
                if (composerImpl.U(changed and 1, shouldRun)) {
                    val label = a.a_2.T(R.string.profile_copy_settings_start_fresh, composer)
                    // This option stands for no source, so it counts as selected when the holder's
                    // value is null.
                    val selected = (selectedSource.value as Int?) == null
                    // The focus requester is attached only when the initial selection is null.
                    // Focus can then start on this option in that case.
                    val optionModifier = if (initialSelection == null) b2.d_2.d(modifier, focusRequester) else modifier
                    // The select handler is keyed on both holders by equality.
                    val inputsChanged = composerImpl.changed(selectedSource) or composerImpl.changed(dialogState)
                    var action = composerImpl.rememberedValue()
                    if (inputsChanged || action === Composer.Empty) {
                        action = SelectAction(selectedSource, dialogState, 5)
                        composerImpl.updateRememberedValue(action)
                    }
                    ProfileComponents.optionRow(0, 8, composer, label, action as () -> Unit, optionModifier, selected, false)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                // Poster card content: loading indicator while loading, otherwise the centered title.
                val shape = first as RoundedCornerShape
                // Slot layout: shape in first, title in second, depth style in third and load
                // state in fourth, as the shape constructor writes them.
                val depthStyle = third as CardDepthStyle
                val loadState = fourth as LoadState
                val title = second as String
                val composer = p2 as Composer
                val changed = p3 as Int
                val shouldRun = (changed and 0x11) != 16
                val composerImpl = composer as ComposerImpl
                if (composerImpl.U(changed and 1, shouldRun)) {
                    // The same shape object goes both to a2.j_2.b on the full-size modifier and to
                    // CardDepth.modifier for the POSTERS surface.
                    val cardModifier = CardDepth.modifier(
                        a2.j_2.b(androidx.compose.foundation.layout.b_2.d(Modifier, 1.0f), shape), shape,
                        CardDepthSurface.POSTERS, depthStyle, 0.0f)
                    val boxPolicy = d0.q_2.d(w1.b_2.e, false)
                    val keyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.currentCompositionLocalMap
                    val materialized = w1.a_2.c(composer, cardModifier)
                    val nodeFactory = w2.i_2.b
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    g1.h_2.F(composer, boxPolicy, w2.i_2.f)
                    g1.h_2.F(composer, localMap, w2.i_2.e)
                    g1.h_2.F(composer, keyHash, w2.i_2.g)
                    g1.h_2.y(composer, w2.i_2.h)
                    g1.h_2.F(composer, materialized, w2.i_2.d)
                    // Only the LoadStates.loading value shows the indicator. Any other value shows
                    // the title in textPrimary.
                    if (loadState == LoadStates.loading) {
                        composerImpl.startReplaceGroup(1391036494)
                        LoadingIndicator.show(null, 0L, composer, 0, 3)
                        composerImpl.p(false)
                    } else {
                        composerImpl.startReplaceGroup(1391127789)
                        val titleStyle = (composerImpl.consume(y5.j2_2.a) as y5.i2_2).h
                        y5.h2_2.b(title, null, (composerImpl.consume(ThemeLocals.LocalColors) as AppColors).textPrimary, 0L,
                            null, null, 0L, s3.k(3), 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 65018)
                        composerImpl.p(false)
                    }
                    composerImpl.p(true)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                // Opens an item: flushes the pending focus id, remembers its backdrop and forwards the request.
                val onPendingId = first as (Any?) -> Unit
                // Slot layout: pending-id callback in first, open callback in second, pending-id
                // holder in third and home state holder in fourth. The invoke arguments are the
                // item id, its type and the addon base URL.
                val onOpen = second as Function3<Any?, Any?, Any?, Any?>
                val pendingId = third as MutableState<Any?>
                val homeState: State<*> = fourth as MutableState<*>
                val id = p1 as String
                val type = p2 as String
                val addonBaseUrl = p3 as String
                // A pending id is handed to its callback before anything else. The holder is then
                // cleared even when it was already null, so a later open does not deliver the same
                // id again.
                val value = pendingId.value as String?
                if (value != null) {
                    onPendingId(value)
                }
                pendingId.value = null
                // Items from all catalog rows are flattened in row order, and the first preview
                // with a matching id wins. For an id present in both the second and fourth rows,
                // the second row's copy supplies the backdrop.
                val rows = (homeState.value as HomeState).catalogRows as Iterable<CatalogRow>
                val items = ArrayList<MetaPreview>()
                for (row in rows) {
                    items.addAll(row.items)
                }
                var preview = items.firstOrNull { it.id == id }
                // Featured items are searched only when no catalog row holds the id.
                if (preview == null) {
                    preview = ((homeState.value as HomeState).featuredItems as Iterable<MetaPreview>).firstOrNull { it.id == id }
                }
                val backdropUrl: String?
                if (preview != null) {
                    backdropUrl = preview.backdropUrl
                } else {
                    backdropUrl = null
                }
                // pendingUrl is always overwritten, with null when no preview matched or the match
                // has no backdrop. lastUrl changes only for a non-blank URL, so otherwise it keeps
                // the previous backdrop.
                BackdropCache.pendingUrl = backdropUrl
                if (backdropUrl != null && !backdropUrl.isBlank()) {
                    BackdropCache.lastUrl = backdropUrl
                }
                // The open callback runs last, after both backdrop fields are set.
                onOpen.invoke(id, type, addonBaseUrl)
                return Unit
            }
            9 -> {
                // Dialog action row: cancel, clear and save (disabled while saving).
                val onCancel = fourth as () -> Unit
                // Slot layout: clear handler in first, save handler in second, saving-flag holder
                // in third and cancel handler in fourth.
                val onClear = first as () -> Unit
                val onSave = second as () -> Unit
                val saving = third as State<*>
                val composer = p2 as Composer
                val changed = p3 as Int
                val shouldRun = (changed and 0x11) != 16
                val composerImpl = composer as ComposerImpl
                if (composerImpl.U(changed and 1, shouldRun)) {
                    SettingsRows.dialogButton(a.a_2.T(R.string.action_cancel, composer), onCancel, false, false, composer, 0, 12)
                    SettingsRows.dialogButton(a.a_2.T(R.string.action_clear, composer), onClear, false, false, composer, 0, 12)
                    val groupKey: Int
                    val labelRes: Int
                    // The saving flag picks both the label and its group key:
                    // R.string.action_saving while saving, R.string.action_save otherwise.
                    if (saving.value as Boolean) {
                        groupKey = 1125305701
                        labelRes = R.string.action_saving
                    } else {
                        groupKey = 1125307107
                        labelRes = R.string.action_save
                    }
                    val saveLabel = ComposeGroups.groupString(composerImpl, groupKey, labelRes, composer, false)
                    // The save wrapper is rebuilt only when the save handler changes.
                    val saveChanged = composerImpl.changed(onSave)
                    var saveAction = composerImpl.rememberedValue()
                    if (saveChanged || saveAction === Composer.Empty) {
                        saveAction = CallbackAction(13, onSave)
                        composerImpl.updateRememberedValue(saveAction)
                    }
                    // Save is disabled while the flag is true, so it cannot be pressed again until
                    // the flag returns to false. Cancel and clear stay enabled throughout.
                    SettingsRows.dialogButton(saveLabel, saveAction as () -> Unit, true, !(saving.value as Boolean), composer, 384, 0)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            10 -> {
                // Settings group holding a scrollable list with a scroll indicator.
                val uiState = first as State<*>
                // Same body as groupSettingsList, with a ListSettingsModel in second.
                // ListContentLambda gets 8 here instead of 13.
                val model = second as ListSettingsModel
                val focusRequester = third as FocusRequester
                val focusState = fourth as MutableState<*>
                val composer = p2 as Composer
                val changed = p3 as Int
                val shouldRun = (changed and 0x11) != 16
                val flags = changed and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.U(flags, shouldRun)) {
                    val listState = f0.m0_2.b(0, 0, composer, 0, 3)
                    val modifier = Modifier
                    val boxModifier = androidx.compose.foundation.layout.b_2.d(modifier, 1.0f)
                    val boxPolicy = d0.q_2.d(w1.b_2.a, false)
                    val keyHash = composerImpl.T.hashCode()
                    val localMap = composerImpl.currentCompositionLocalMap
                    val materialized = w1.a_2.c(composer, boxModifier)
                    val nodeFactory = w2.i_2.b
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    g1.h_2.F(composer, boxPolicy, w2.i_2.f)
                    g1.h_2.F(composer, localMap, w2.i_2.e)
                    g1.h_2.F(composer, keyHash, w2.i_2.g)
                    g1.h_2.y(composer, w2.i_2.h)
                    g1.h_2.F(composer, materialized, w2.i_2.d)
                    val listModifier = androidx.compose.foundation.layout.b_2.d(modifier, 1.0f)
                    val contentPadding = d0.b_2.e(0.0f, 0.0f, 0.0f, SpacingTokens.values.medium, 7)
                    val arrangement = d0.i_2.g(10f)
                    // Keyed like the group list: the UI state holder and focus requester by
                    // equality, and the model by instance. The focus state holder is captured but
                    // not part of the key.
                    val inputsChanged = composerImpl.changed(uiState) or composerImpl.changedInstance(model) or composerImpl.changed(focusRequester)
                    var listContent = composerImpl.rememberedValue()
                    if (inputsChanged || listContent === Composer.Empty) {
                        val content = ListContentLambda(8, focusRequester, focusState, model, uiState)
                        composerImpl.updateRememberedValue(content)
                        listContent = content
                    }
                    d7.a_2.H(listModifier, listState, contentPadding, arrangement, null, null, false, null,
                        listContent as (Any?) -> Unit, composer, 24582, 488)
                    ScrollIndicator.vertical(listState, null, composer, 6)
                    composerImpl.p(true)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            11 -> {
                // Connected PrivaVia account dialog content.
                val painter = first as AsyncImagePainter
                // Slot layout: painter in first, account state in second, secondary handler in
                // third and primary handler in fourth, as the painter constructor writes them.
                val accountState = second as MdbListState
                val onPrimary = fourth as () -> Unit
                val onSecondary = third as () -> Unit
                val composer = p2 as Composer
                val changed = p3 as Int
                val shouldRun = (changed and 0x11) != 16
                val flags = changed and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.U(flags, shouldRun)) {
                    val provider = TrackingProvider.PRIVAVIA
                    val providerName = a.a_2.T(R.string.privavia_name, composer)
                    var username = accountState.username
                    // A null username is replaced by the account fallback string, which then fills
                    // the connected-as line just like a real name.
                    if (username == null) {
                        username = ComposeGroups.groupString(composerImpl, 1361308493, R.string.privavia_account_fallback, composer, false)
                    } else {
                        composerImpl.startReplaceGroup(1361307935)
                        composerImpl.p(false)
                    }
                    // The busy flag passed on is true while the account is either loading or
                    // saving. Both toggles come from the account state unchanged.
                    TrackingDialogs.connectedAccount(provider, painter, providerName,
                        a.a_2.U(R.string.privavia_connected_as, arrayOf<Any>(username), composer),
                        a.a_2.T(R.string.privavia_tracking_description, composer), accountState.primaryToggle,
                        accountState.secondaryToggle, accountState.loading || accountState.saving, onPrimary, onSecondary,
                        null, null, false, null, null, composer, 70, 31744)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            12 -> {
                // "Refresh libraries" row of a server; shows an ellipsis while this server refreshes.
                val server = first as MediaServer
                // Slot layout: server in first, servers view model in second, context in third and
                // refreshing-server-id holder in fourth.
                val viewModel = second as ServersViewModel
                val context = third as Context
                val refreshingId = fourth as State<*>
                val composer = p2 as Composer
                val changed = p3 as Int
                val shouldRun = (changed and 0x11) != 16
                val flags = changed and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.U(flags, shouldRun)) {
                    val title = a.a_2.T(R.string.servers_refresh_libraries, composer)
                    // Take refreshingId a. For server a, the row shows an ellipsis and is
                    // disabled. For server b, it shows no value but is still disabled, because any
                    // running refresh blocks every server row. A server whose enabled flag is
                    // false is never clickable.
                    val value = if ((refreshingId.value as String?) == server.id) "\u2026" else null
                    val enabled = server.enabled && (refreshingId.value as String?) == null
                    val icon = z0.a_2.c()
                    // The handler is rebuilt when a different view model or context instance
                    // arrives or the server changes by equality.
                    val inputsChanged = composerImpl.changedInstance(viewModel) or composerImpl.changed(server) or composerImpl.changedInstance(context)
                    var action = composerImpl.rememberedValue()
                    if (inputsChanged || action === Composer.Empty) {
                        action = ClickAction(viewModel, server, context, 16)
                        composerImpl.updateRememberedValue(action)
                    }
                    SettingsRows.row(title, null, value, action as () -> Unit, null, null, enabled, null, null, 0L, icon, null,
                        0.0f, 0L, composer, 48, 0, 15280)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            // Tags 13 to 26 pass the same three arguments to private methods that follow the same
            // slot and flag rules.
            13 -> return syncSettingsGroup(p1, p2, p3)
            14 -> return supporterDialog(p1, p2, p3)
            15 -> return sponsorsDialog(p1, p2, p3)
            16 -> return appearanceGroup(p1, p2, p3)
            17 -> return groupSettingsList(p1, p2, p3)
            18 -> return avatarCategoryChips(p1, p2, p3)
            19 -> return profileCard(p1, p2, p3)
            20 -> return iconSurface(p1, p2, p3)
            21 -> return toggleCard(p1, p2, p3)
            22 -> return catalogOrderCard(p1, p2, p3)
            23 -> return folderDialogActions(p1, p2, p3)
            24 -> return collectionDialogActions(p1, p2, p3)
            25 -> return collectionTabs(p1, p2, p3)
            26 -> return menuItem(p1, p2, p3)
            else -> {
                // Filter list grid item bound to the filter state and the query.
                val focusRequester = third as FocusRequester
                // Slot layout: filter view model in first, filter state holder in second, focus
                // requester in third and query holder in fourth.
                val viewModel = first as FilterViewModel
                val filterState: State<*> = second as MutableState<*>
                val queryState = fourth as MutableState<*>
                val composer = p2 as Composer
                val changed = p3 as Int
                val shouldRun = (changed and 0x11) != 16
                val flags = changed and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.U(flags, shouldRun)) {
                    // Options, selection, query and sort are each read from the holder's current
                    // FilterState. The query from FilterState and the text in the query holder are
                    // passed as separate arguments.
                    val options = (filterState.value as FilterState).options
                    val selected = (filterState.value as FilterState).selected
                    val query = (filterState.value as FilterState).query
                    val sort = (filterState.value as FilterState).sort
                    val currentQuery = queryState.value as String
                    var updater = composerImpl.rememberedValue()
                    val empty = Composer.Empty
                    // The query updater is remembered with no key and gets the query holder. The
                    // two FilterAction handlers that follow are keyed on the view model instance
                    // and get 0 and 1.
                    if (updater === empty) {
                        updater = StateUpdater(5, queryState)
                        composerImpl.updateRememberedValue(updater)
                    }
                    val onUpdate = updater as (Any?, Any?) -> Unit
                    val changed1 = composerImpl.changedInstance(viewModel)
                    var action1 = composerImpl.rememberedValue()
                    if (changed1 || action1 === empty) {
                        action1 = FilterAction(viewModel, queryState, 0)
                        composerImpl.updateRememberedValue(action1)
                    }
                    val firstAction = action1 as (Any?) -> Unit
                    val changed2 = composerImpl.changedInstance(viewModel)
                    var action2 = composerImpl.rememberedValue()
                    if (changed2 || action2 === empty) {
                        action2 = FilterAction(viewModel, queryState, 1)
                        composerImpl.updateRememberedValue(action2)
                    }
                    FilterComponents.filterList(options, selected, query, sort, focusRequester, currentQuery, onUpdate,
                        firstAction, action2 as (Any?) -> Unit, composer, 1597440)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

    constructor(tag: Int, first: Any?, second: Any?, third: Any?, fourth: Any?) {
        // General constructor: each argument lands in the slot of the same name.
        this.tag = tag
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    constructor(tag: Int, first: Any?, third: Any?, second: Any?, fourth: Any?, swapped: Boolean) {
        this.tag = tag
        // Stores each argument in the slot of the same name, even though third comes before second
        // in the parameter list. The trailing Boolean is not stored; it only sets this overload
        // apart from the general one.
        this.first = first
        this.third = third
        this.second = second
        this.fourth = fourth
    }

    constructor(painter: AsyncImagePainter, accountState: MdbListState, onPrimary: Function0<*>, onSecondary: Function0<*>) {
        // Fixes tag 11. The primary handler goes to fourth and the secondary to third, matching
        // the reads in that branch.
        tag = 11
        first = painter
        second = accountState
        fourth = onPrimary
        third = onSecondary
    }

    constructor(first: Any?, action: Function0<*>, second: Any?, third: Any?, tag: Int) {
        // The function argument goes to fourth, the slot that several branches read as their
        // click, dismiss or move handler.
        this.tag = tag
        this.first = first
        fourth = action
        this.second = second
        this.third = third
    }

    constructor(text: String, first: Any?, third: Any?, fourth: Any?, tag: Int) {
        // The text goes to second, which branches such as the icon surface read as their title.
        this.tag = tag
        second = text
        this.first = first
        this.third = third
        this.fourth = fourth
    }

    constructor(shape: RoundedCornerShape, depthStyle: CardDepthStyle, loadState: LoadState, title: String) {
        // Fixes tag 7 and places the title in second and the load state in fourth.
        tag = 7
        first = shape
        third = depthStyle
        fourth = loadState
        second = title
    }

    constructor(action: Function0<*>, first: Any?, second: Any?, third: Any?, tag: Int) {
        // Same slot mapping as the constructor that takes the action second; here the action comes
        // first in the parameter list.
        this.tag = tag
        fourth = action
        this.first = first
        this.second = second
        this.third = third
    }

    constructor(labelProvider: Function2<*, *, *>, menuState: y.d_2, content: Function3<*, *, *, *>, onClick: Function0<*>) {
        // Fixes tag 26 for menuItem and places the menu state in second.
        tag = 26
        first = labelProvider
        second = menuState
        third = content
        fourth = onClick
    }

    constructor(viewModel: SyncViewModel, onClick: Function0<*>, focusRequester: FocusRequester, syncState: MutableState<*>) {
        // Fixes tag 13, so invoke delegates to syncSettingsGroup, which reads these four slots.
        tag = 13
        first = viewModel
        fourth = onClick
        third = focusRequester
        second = syncState
    }
}
