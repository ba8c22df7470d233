package app.settings

import android.net.Uri
import kotlin.math.roundToInt
import org.json.JSONObject
import playback.LastPlaybackDiagnostics
import androidx.compose.foundation.background
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import androidx.compose.ui.text.TextStyle
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import app.dispatch.TaggedLambda
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import app.theme.ThemeColorPalette
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import app.dialogs.CaseDispatchAction
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.tv.material3.Button
import androidx.tv.material3.Card
import androidx.tv.material3.ListItem
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Switch
import androidx.tv.material3.Text
import app.catalog.HomeCatalogViewModel
import stream.badge.StreamBadgeRules
import app.theme.AppSpacing
import app.ui.SettingsDialog
import app.ui.profile.ThemeSectionLambda
import app.qr.QrCodeOverlay
import app.theme.LocalAppColors
import app.player.ComposeContentLambda2
import app.theme.LocalSettingsUiStyle
import com.sysalin.tv.R
import com.sysalin.tv.data.local.MoreLikeThisSource
import com.sysalin.tv.data.local.AutoplayMode
import com.sysalin.tv.data.local.AutoSelectSourceScope
import app.flow.MultiCaseSuspendLambda
import kotlinx.coroutines.flow.Flow
import com.sysalin.tv.data.local.ConversionMode
import com.sysalin.tv.data.local.PlayerEngine
import com.sysalin.tv.data.local.PreferencesUpdateLambda
import androidx.datastore.preferences.core.MutablePreferences
import app.async.AppHelpers
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.core.torrent.TorrentCacheSize
import com.sysalin.tv.core.torrent.TorrentProfile
import com.sysalin.tv.domain.model.AppFont
import com.sysalin.tv.domain.model.AppIconOption
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CustomThemeColors
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.HomeImdbRatingsVisibility
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.SettingsUiStyle

/*
 * Roots of the settings routes of the navigation graph (app.navigation.TabRouteContent 2 and
 * ComposableRoute 8, 21 to 27): each reads its view model from the graph, shows its rows and
 * sends the row's event back to that view model, which stores it in the profile's settings. The
 * settings tab also holds the ratings, AnimeSkip, ambient mode, network test, debrid, advanced and debug sections, which have no route
 * (the ratings, AnimeSkip and debrid ones open from its integration hub).
 */

/** The settings tab: one row a section; each opens the section's route. */
@Composable
fun SettingsScreen(navController: NavHostController) {
    SettingsPage(stringResource(R.string.nav_settings)) {
        SettingsLinkRow(stringResource(R.string.settings_section_appearance)) { navController.navigate("theme_settings") }
        SettingsLinkRow(stringResource(R.string.settings_section_layout)) { navController.navigate("layout_settings") }
        SettingsLinkRow(stringResource(R.string.settings_section_playback)) { navController.navigate("playback_settings") }
        SettingsLinkRow(stringResource(R.string.settings_section_trakt)) { navController.navigate("trakt") }
        SettingsLinkRow(stringResource(R.string.settings_section_profiles)) { app.navigation.RouteClickAction(navController, 24).invoke() }
        // The account's sign-in (auth_qr_sign_in) opens through the settings-hub link, id 23.
        SettingsLinkRow(stringResource(R.string.settings_section_account)) { app.navigation.RouteClickAction(navController, 23).invoke() }
        // The collections manager (route collections) opens through the settings-hub link, id 20, on its card's labels.
        SettingsLinkRow(stringResource(R.string.collections_card_title), stringResource(R.string.collections_card_subtitle)) {
            app.navigation.RouteClickAction(navController, 20).invoke()
        }
        // The addon manager (route addon_manager, id 21, which opens the catalog order) and the plugins (route plugins, id 22) the same way.
        SettingsLinkRow(stringResource(R.string.addon_title)) { app.navigation.RouteClickAction(navController, 21).invoke() }
        SettingsLinkRow(stringResource(R.string.settings_section_plugins)) { app.navigation.RouteClickAction(navController, 22).invoke() }
        // The experience mode (the hub section over ui.catalog2's ExperienceModeViewModel):
        // its button offers the other mode (essential while advanced, as SwitchingComposeLambda 7 labels
        // it) and stores it through ExperienceModeAction (variant 0 essential, else advanced). A stored
        // layout without a stored mode counts as advanced, as at the start.
        val experience = hiltViewModel<ui.catalog2.ExperienceModeViewModel>()
        val mode by experience.experienceMode.collectAsState(null)
        val advanced = mode != com.sysalin.tv.domain.model.ExperienceMode.ESSENTIAL.name
        SettingsLinkRow(stringResource(if (advanced) R.string.experience_mode_switch_to_essential else R.string.experience_mode_switch_to_advanced)) {
            ExperienceModeAction(experience, if (advanced) 0 else 1).invoke()
        }
        // The integration hub, IntegrationSettingsItems: one row a provider (the debrid
        // services, TMDB, the PrivaVia ratings, Anime-Skip), the last chosen one holding the hub's focus
        // requester. TMDB opens its route; the others have none and open here, below the hub (a second
        // press closes them).
        var hubProvider by remember { mutableStateOf(FilterMode.Bellebex) }
        val hubFocus = remember { FocusRequester() }
        var ratingsOpen by remember { mutableStateOf(false) }
        var animeSkipOpen by remember { mutableStateOf(false) }
        var bellebexOpen by remember { mutableStateOf(false) }
        val onHubSelect: (FilterMode) -> Unit = { provider ->
            hubProvider = provider
            when (provider) {
                FilterMode.Tmdb -> navController.navigate("tmdb_settings")
                FilterMode.PrivaVia -> ratingsOpen = !ratingsOpen
                FilterMode.AnimeSkip -> animeSkipOpen = !animeSkipOpen
                FilterMode.Bellebex -> bellebexOpen = !bellebexOpen
            }
        }
        Column(Modifier.fillParentMaxHeight()) { IntegrationSettingsItems(hubProvider, hubFocus, onHubSelect, 0).settingsGroupCard(this) }
        if (ratingsOpen) PrivaViaRatingsSection(this)
        if (animeSkipOpen) AnimeSkipSection()
        if (bellebexOpen) Box(Modifier.fillParentMaxHeight()) { BellebexSettingsScreen(focusRequester = remember { FocusRequester() }) }
        // And the ambient mode (screensaver) settings.
        var ambientOpen by remember { mutableStateOf(false) }
        SettingsLinkRow(stringResource(R.string.ambient_mode_title), stringResource(R.string.ambient_mode_subtitle)) { ambientOpen = !ambientOpen }
        if (ambientOpen) AmbientModeScreen.Content()
        // And the network tests.
        var networkTestsOpen by remember { mutableStateOf(false) }
        SettingsLinkRow(stringResource(R.string.advanced_section_network_tests)) { networkTestsOpen = !networkTestsOpen }
        if (networkTestsOpen) NetworkTestsSection()
        // And the media servers the account keeps, each with its switches.
        var serversOpen by remember { mutableStateOf(false) }
        SettingsLinkRow(stringResource(R.string.servers_section_connected)) { serversOpen = !serversOpen }
        if (serversOpen) ServersSection(this)
        // And the advanced settings.
        var advancedOpen by remember { mutableStateOf(false) }
        SettingsLinkRow(stringResource(R.string.settings_advanced), stringResource(R.string.settings_advanced_subtitle)) { advancedOpen = !advancedOpen }
        if (advancedOpen) AdvancedSection()
        // And the debug settings.
        var debugOpen by remember { mutableStateOf(false) }
        SettingsLinkRow(stringResource(R.string.settings_debug)) { debugOpen = !debugOpen }
        if (debugOpen) DebugSection(this)
        SettingsLinkRow(stringResource(R.string.settings_section_about)) { navController.navigate("about") }
    }
}

/**
 * The advanced settings (PreferencesViewModel): the performance card (fast horizontal navigation,
 * smooth bring-into-view, RGB_565 images: SettingsSectionContent) and the diagnostics card (Sentry
 * reports, asked through the crash-report help dialog, playback issue reports, the player stats HUD:
 * AdvancedSectionContent), then the last
 * playback's outcome as the player settings keep it (DiagnosticsSectionContent).
 */
@Composable
private fun AdvancedSection(viewModel: PreferencesViewModel = hiltViewModel(), playerSettings: PlayerSettingsViewModel = hiltViewModel()) {
    val state = viewModel.uiState.collectAsState()
    val onAction = remember { mutableStateOf(0) }
    SettingsSectionContent(viewModel, state, 1).invoke(null, currentComposer, 0)
    AdvancedSectionContent(0, viewModel, state, onAction)(Unit)
    // The Sentry row asks first (action 29): the help on what crash reports send, then "got it" or
    // turning the reports over (ActionLambda kind 18's SetSentryEnabled of the shown state's inverse).
    if (onAction.value == 29) {
        val close = { onAction.value = 0 }
        SettingsDialog(close, stringResource(R.string.advanced_sentry_reports)) {
            DialogContentLambda3(
                close, remember { FocusRequester() },
                { ActionLambda(viewModel, state, 18).invoke() }, remember { FocusRequester() }, true,
            )(Unit)
        }
    }
    val diagnostics by playerSettings.lastPlaybackDiagnostics.collectAsState(LastPlaybackDiagnostics.EMPTY)
    DiagnosticsSectionContent(diagnostics, 0).invoke(Unit, currentComposer, 0)
}

/**
 * The debug settings (AuthViewModel), in the order of the debug list (ActionDispatcher kind 16):
 * the feature switches and the member tier, then the library generator, then the email sign-in.
 * DebugSettingsItem's index picks each row. A tier chosen here overrides no membership.
 */
@Composable
private fun DebugSection(scope: LazyItemScope, viewModel: AuthViewModel = hiltViewModel()) {
    val state = viewModel.state.collectAsState()
    SettingsHeader(stringResource(R.string.debug_section_features))
    for (index in listOf(3, 4, 5, 6, 0)) DebugSettingsItem(viewModel, state, index)(scope)
    SettingsHeader(stringResource(R.string.debug_section_library))
    DebugSettingsItem(viewModel, state, 1)(scope)
    SettingsHeader(stringResource(R.string.debug_section_account))
    DebugSettingsItem(viewModel, state, 2)(scope)
}

/** Appearance (route theme_settings): the themes the membership allows, the font, AMOLED modes and the settings style. */
@Composable
fun ThemeSettingsScreen(viewModel: ThemeSettingsViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsState()
    SettingsPage(stringResource(R.string.settings_section_appearance)) {
        SettingsHeader(stringResource(R.string.appearance_theme))
        // The custom theme (offered to members only) opens its editor; saving stores the colours
        // and selects it.
        val editingCustomTheme = remember { mutableStateOf(false) }
        // One card a theme, the theme item (SettingsListItemContent kind 2, over ProfileCard); its click is
        // SettingsActionLambda kind 0 (ThemeSelectHandler): CUSTOM sets both of its flags (here the one editor flag),
        // any other theme is selected. The list is the theme list builder (app.player.ComposeCallbackLambda
        // type 6): keyed by the theme's name (IndexedLambdaAdapter 3 over DispatchLambda2 4), its content type from
        // ItemAccessor 0.
        val themeList = app.player.ComposeCallbackLambda(
            viewModel.uiState.collectAsState() as MutableState<*>, editingCustomTheme, viewModel, remember { FocusRequester() },
            remember { FocusRequester() }, remember { FocusRequester() }, editingCustomTheme, remember { mutableStateOf<AppTheme?>(null) },
        )
        LazyRow { themeList(this) }
        if (editingCustomTheme.value) {
            val close = { editingCustomTheme.value = false }
            // The editor dialog (app.ui.profile.ThemeSectionLambda kind 2): titled by the editor's mode,
            // its content DialogContentLambda3 kind 0, which offers the solid/gradient switch only where gradients are
            // allowed (SUPPORTER_PLUS). The mode starts as CustomThemeDialog starts it (a guess).
            val gradientMode = remember { mutableStateOf(state.customThemeGradientEnabled && !state.customThemeColors.isSolid) }
            val onSave: (CustomThemeColors) -> Unit = {
                close()
                viewModel.onEvent(SaveCustomTheme(it))
                viewModel.onEvent(SelectTheme(AppTheme.CUSTOM))
            }
            ThemeSectionLambda(state.customThemeColors, gradientMode, close, onSave, state.customThemeGradientEnabled)
                .invoke(currentComposer, 0)
        }
        SettingsHeader(stringResource(R.string.appearance_font))
        for (font in state.availableFonts.filterIsInstance<AppFont>()) {
            SettingsChoiceRow(font.name, font == state.selectedFont) { viewModel.onEvent(SelectFont(font)) }
        }
        SettingsSwitchRow(
            stringResource(R.string.appearance_amoled_mode), stringResource(R.string.appearance_amoled_mode_subtitle),
            state.amoledMode,
        ) { viewModel.onEvent(ToggleAmoledMode(it)) }
        // The surfaces option is offered only while AMOLED mode is on, as in
        // appearance list (app/dispatch/ComposableHost.kt's last variant, left out).
        if (state.amoledMode) {
            SettingsSwitchRow(
                stringResource(R.string.appearance_amoled_surfaces_mode), stringResource(R.string.appearance_amoled_surfaces_mode_subtitle),
                state.amoledSurfacesMode,
            ) { viewModel.onEvent(ToggleAmoledSurfacesMode(it)) }
        }
        SettingsHeader(stringResource(R.string.appearance_settings_style))
        for (style in state.availableSettingsUiStyles.filterIsInstance<SettingsUiStyle>()) {
            val label = when (style) {
                SettingsUiStyle.CLASSIC -> stringResource(R.string.settings_style_classic)
                SettingsUiStyle.ZEN -> stringResource(R.string.settings_style_zen)
                SettingsUiStyle.HORIZON -> stringResource(R.string.settings_style_horizon)
            }
            SettingsChoiceRow(label, style == state.settingsUiStyle) { ActionLambda(viewModel, style, 23).invoke() }
        }
        AppIconSection(viewModel)
    }
}

/**
 * The PrivaVia ratings: on or off, the API key (checked with the service before it is kept), shown
 * on the home hero, then each rating source's switch and its place in the order (RatingsToggleItem),
 * while ratings are on.
 */
@Composable
private fun PrivaViaRatingsSection(scope: LazyItemScope, viewModel: PrivaViaViewModel = hiltViewModel()) {
    PrivaViaAccountRows()
    val uiState = viewModel.uiState.collectAsState()
    val state by uiState
    SettingsSwitchRow(stringResource(R.string.privavia_enable_title), stringResource(R.string.privavia_enable_subtitle), state.enabled) {
        ToggleLambda(viewModel, uiState, 1).invoke()
    }
    // The API key is entered in its dialog (cancel, clear, save), as AnimeSkip's: save keeps it only
    // once the ratings service accepts it (a refused key shows a toast); clear (ActionLambda kind 16)
    // drops the stored key and closes the dialog.
    val context = LocalContext.current
    val refused = stringResource(R.string.privavia_invalid_response)
    LaunchedEffect(viewModel) { viewModel.collectErrors(context, refused) }
    val savingState = viewModel.mutableSaving.collectAsState()
    val saving by savingState
    val keyDialogOpen = remember { mutableStateOf(false) }
    SettingsLinkRow(
        stringResource(R.string.privavia_save_key),
        stringResource(if (state.apiKey.isBlank()) R.string.privavia_not_set else R.string.privavia_key_set),
    ) { keyDialogOpen.value = true }
    if (keyDialogOpen.value) {
        SettingsDialog({ keyDialogOpen.value = false }, stringResource(R.string.privavia_save_key)) {
            val key = remember { mutableStateOf("") }
            BasicTextField(value = key.value, onValueChange = { key.value = it }, singleLine = true, textStyle = TextStyle(color = LocalAppColors.current.textPrimary),
                decorationBox = { ComposeContentLambda2(8, key).invoke(it) })
            SettingsDialogActionRow {
                SettingsDialogButton(stringResource(R.string.action_cancel), { keyDialogOpen.value = false })
                SettingsDialogButton(stringResource(R.string.action_clear), { ActionLambda(viewModel, keyDialogOpen, 16).invoke() })
                // Save is the CaseDispatchAction case 4 (no second check while one runs).
                SettingsDialogButton(stringResource(if (saving) R.string.action_saving else R.string.action_save), {
                    CaseDispatchAction(viewModel, { keyDialogOpen.value = false }, savingState, key, 4).invoke()
                })
            }
        }
    }
    SettingsSwitchRow(
        stringResource(R.string.privavia_show_on_hero_title), stringResource(R.string.privavia_show_on_hero_subtitle),
        state.showOnHero, state.enabled,
    ) { ToggleLambda(viewModel, uiState, 0).invoke() }
    ComposeContentLambda(1).invoke(null, currentComposer, 0)
    val item = RatingsToggleItem(viewModel, uiState)
    for (index in state.providerOrder.indices) item(scope, index)
}

/**
 * The active profile's media servers (SettingsViewModel2 over app.sync5.CatalogRepository): under
 * each server's name its switches, on or off (ConnectionToggleAction 2), then catalog metadata and
 * watch-state import (ServerMetadataItem 0 and 1) and its libraries, which are off while the server is.
 */
@Composable
private fun ServersSection(scope: LazyItemScope, viewModel: SettingsViewModel2 = hiltViewModel()) {
    val state by viewModel.repositoryState.collectAsState()
    // One add row a server kind (the SectionContent case 0; their place above the list is a
    // guess): its press puts the kind in [adding] (app.player.ActionLambda4 6), which opens its sign-in.
    val adding = remember { mutableStateOf<Any?>(null) }
    val contentState = remember(viewModel) { ServersContentState(ServersContentState.UiState(viewModel.providers)) }
    for (index in viewModel.providers.indices) {
        SectionContent(viewModel.providers, state.connections, contentState, Modifier, adding, 0).invoke(scope, index, currentComposer, 0)
    }
    (adding.value as? app.sync5.MediaServerClient)?.let { provider ->
        val request = remember(provider) { ServerSignInRequest(provider, "", "") }
        SettingsAction.serverSignIn(request, viewModel, { adding.value = null }, { adding.value = null }, currentComposer, 0)
    }
    // The texts: "no servers", else the connected servers' header (ComposeContentLambda 7, 6).
    if (state.connections.isEmpty()) ComposeContentLambda(7).invoke(null, currentComposer, 0)
    else ComposeContentLambda(6).invoke(null, currentComposer, 0)
    val refreshingId by viewModel.connectingId.collectAsState()
    val context = LocalContext.current
    for (server in state.connections) {
        val label = viewModel.repository.serverLabel(server)
        SettingsHeader(label)
        settingsSwitch(
            stringResource(R.string.servers_enabled), stringResource(R.string.servers_enabled_description), server.enabled,
            remember(viewModel, server) { ConnectionToggleAction(2, viewModel, server) },
        )
        ServerMetadataItem(label, server, viewModel, 0)(scope)
        ServerMetadataItem(label, server, viewModel, 1)(scope)
        // The libraries browsed from it, each switched through DispatchLambda4 1.
        SettingsHeader(stringResource(R.string.servers_libraries))
        if (server.libraries.isEmpty()) Text(text = stringResource(R.string.servers_no_libraries), color = LocalAppColors.current.textSecondary)
        for (library in server.libraries) {
            settingsSwitch(
                library.name, null, library.selected,
                remember(viewModel, server, library) { app.player.DispatchLambda4(viewModel, server, library, 1) }, enabled = server.enabled,
            )
        }
        // Refresh libraries (the row, app.dispatch.ComposableLambda 12; its place under the
        // libraries is a guess): "\u2026" while this server's are fetched, and every server's row off while
        // any is; its press is app.dispatch.ActionLambda 16.
        val refresh = remember(viewModel, server, context) { app.dispatch.ActionLambda(viewModel, server, context, 16) }
        settingsItem(
            stringResource(R.string.servers_refresh_libraries), null, if (refreshingId == server.id) "\u2026" else null,
            { refresh.invoke() }, enabled = server.enabled && refreshingId == null,
        )
        // Sign in again (the row, screen.ComposableLambdas 12) opens the sign-in
        // dialog through app.dispatch.ActionLambda 17 with the server's own client.
        val signIn = remember(server.id) { mutableStateOf<ServerSignInRequest?>(null) }
        SettingsLinkRow(stringResource(R.string.servers_sign_in_again)) {
            app.dispatch.ActionLambda(viewModel.repository.clientFor(server), server, signIn, 17).invoke()
        }
        signIn.value?.let { request ->
            SettingsAction.serverSignIn(request, viewModel, { signIn.value = null }, { signIn.value = null }, currentComposer, 0)
        }
        // Remove (the row, ComposeContentLambda2 9) asks first: SettingsDialogContent's
        // cancel and remove buttons, the removal being app.dispatch.ActionLambda 15.
        val confirmRemove = remember(server.id) { mutableStateOf(false) }
        ComposeContentLambda2(9, confirmRemove).invoke(null)
        if (confirmRemove.value) {
            SettingsDialog({ confirmRemove.value = false }, label) {
                SettingsDialogContent(viewModel, server, confirmRemove, 0)(Unit)
            }
        }
    }
}

/**
 * AnimeSkip: whether its skip times are used, and its client id, entered in a dialog (kept once
 * the AnimeSkip API answers a query with it; blank or the dialog's clear drops it).
 */
@Composable
private fun AnimeSkipSection(viewModel: AnimeSkipViewModel = hiltViewModel()) {
    val enabledState = viewModel.enabled.collectAsState(false)
    val enabled by enabledState
    val stored by viewModel.input.collectAsState()
    val refused by viewModel.error.collectAsState()
    val validatingState = viewModel.validating.collectAsState()
    val validating by validatingState
    // The switch stores the flip of the shown value (ActionLambda kind 1).
    SettingsSwitchRow(stringResource(R.string.animeskip_enable_title), stringResource(R.string.animeskip_enable_subtitle), enabled) {
        ActionLambda(viewModel, enabledState, 1).invoke()
    }
    // The client id is entered in its dialog (cancel, clear, save): save keeps a key the API accepts
    // and closes it; clear (ActionLambda kind 2) drops the stored key and closes it.
    val dialogOpen = remember { mutableStateOf(false) }
    SettingsLinkRow(stringResource(R.string.animeskip_client_id_title), stringResource(R.string.animeskip_client_id_subtitle)) { dialogOpen.value = true }
    if (dialogOpen.value) {
        SettingsDialog({ dialogOpen.value = false }, stringResource(R.string.animeskip_client_id_title)) {
            val key = remember(stored) { mutableStateOf(stored) }
            BasicTextField(value = key.value, onValueChange = { key.value = it }, singleLine = true, textStyle = TextStyle(color = LocalAppColors.current.textPrimary),
                decorationBox = { ComposeContentLambda2(5, key).invoke(it) })
            if (refused) Text(text = stringResource(R.string.animeskip_key_refused), color = LocalAppColors.current.textTertiary)
            SettingsDialogActionRow {
                SettingsDialogButton(stringResource(R.string.action_cancel), { dialogOpen.value = false })
                SettingsDialogButton(stringResource(R.string.action_clear), { ActionLambda(viewModel, dialogOpen, 2).invoke() })
                // Save is the CaseDispatchAction case 2 (no second check while one runs).
                SettingsDialogButton(stringResource(if (validating) R.string.action_saving else R.string.action_save), {
                    CaseDispatchAction(viewModel, { dialogOpen.value = false }, validatingState, key, 2).invoke()
                })
            }
        }
    }
}

/**
 * The network tests: the speed test times three round trips to a small page, then downloads from
 * the speed-test service's servers (SpeedTestRunner, which LaunchWhenIdle starts while no test
 * runs), showing the phase, the latency, the speed and a failure's message; then the stream test,
 * which downloads the last played stream (its address and headers as the player kept them) once,
 * then over 1, 4, 8 and 16 connections (runSpeedTest).
 */
@Composable
private fun NetworkTestsSection(playerSettings: PlayerSettingsViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val memory = remember { mutableStateOf<Any?>(null) }
    val phase = remember { mutableStateOf<Any?>(SpeedTestState.Idle) }
    val latency = remember { mutableStateOf<Any?>(null) }
    val speed = remember { mutableStateOf<Any?>(null) }
    val error = remember { mutableStateOf<Any?>(null) }
    val running = phase.value == SpeedTestState.TestingLatency || phase.value == SpeedTestState.TestingDownload
    val phaseText = when (phase.value) {
        SpeedTestState.TestingLatency -> stringResource(R.string.network_testing_latency)
        SpeedTestState.TestingDownload -> stringResource(R.string.network_testing_download)
        else -> stringResource(R.string.network_speed_test_subtitle)
    }
    SettingsLinkRow(
        stringResource(if (running) R.string.network_speed_test_running else R.string.network_speed_test_run), phaseText,
        onClick = LaunchWhenIdle(running, scope, context, stringResource(R.string.network_error_unknown), memory, phase, latency, speed, error),
    )
    // The results card, the NetworkTestLambda 0: latency and download speed (each marked while it is
    // measured), a failure's message and the speed service's credit.
    NetworkTestLambda(latency, phase, speed, error, 0).invoke(null, currentComposer, 0)
    val secondary = LocalAppColors.current.textSecondary

    val diagnostics by playerSettings.lastPlaybackDiagnostics.collectAsState(LastPlaybackDiagnostics.EMPTY)
    val streamUrl = diagnostics.streamUrl?.takeIf { it.isNotBlank() }
    val streamPhase = remember { mutableStateOf<String?>("Idle") }
    val streamError = remember { mutableStateOf<String?>(null) }
    val speeds = remember { List(5) { mutableStateOf<Double?>(null) } }
    val streamTesting = streamPhase.value != "Idle" && streamPhase.value != "Done" && streamPhase.value != "Error"
    val streamSubtitle = when {
        streamUrl == null -> stringResource(R.string.stream_test_no_stream)
        streamTesting -> stringResource(
            when (streamPhase.value) {
                "Baseline" -> R.string.stream_test_btn_measuring_baseline
                "Parallel1" -> R.string.stream_test_btn_measuring_parallel1
                "Parallel4" -> R.string.stream_test_btn_measuring_parallel4
                "Parallel8" -> R.string.stream_test_btn_measuring_parallel8
                "Parallel16" -> R.string.stream_test_btn_measuring_parallel16
                else -> R.string.stream_test_btn_running
            },
        )
        else -> stringResource(R.string.stream_test_server_label, Uri.parse(streamUrl).host ?: stringResource(R.string.stream_quality_unknown))
    }
    val defaultError = stringResource(R.string.stream_test_error_connection)
    val headers = diagnostics.headersJson?.let { json ->
        runCatching { JSONObject(json).let { o -> o.keys().asSequence().associateWith { o.getString(it) } } }.getOrNull()
    } ?: emptyMap()
    // The LaunchIfValidAction starts the test, unless no stream is known or one runs.
    SettingsLinkRow(
        stringResource(if (streamTesting) R.string.stream_test_btn_running else R.string.stream_test_card_title), streamSubtitle,
        enabled = streamUrl != null && !streamTesting,
        onClick = LaunchIfValidAction(
            streamUrl != null && !streamTesting, streamTesting, streamUrl, scope, headers, context, defaultError,
            speeds[0], speeds[1], speeds[2], speeds[3], speeds[4], streamError, streamPhase,
        ),
    )
    speeds[0].value?.let { Text(text = stringResource(R.string.stream_test_baseline_result, "%.1f".format(it)), color = secondary) }
    listOf(1, 4, 8, 16).forEachIndexed { i, connections ->
        speeds[i + 1].value?.let { Text(text = stringResource(R.string.stream_test_parallel_result, connections, "%.1f".format(it)), color = secondary) }
    }
    if (streamPhase.value == "Error") streamError.value?.let { Text(text = stringResource(R.string.network_error_prefix, it), color = LocalAppColors.current.textTertiary) }
}

/**
 * The launcher icon: picking another icon asks first, since applying it ends the app, which the
 * launcher then starts under the new icon.
 */
@Composable
private fun AppIconSection(controller: ThemeSettingsViewModel) {
    val context = LocalContext.current
    val selectedIcon = remember { controller.iconManager.currentIcon() }
    val pendingIconState = remember { mutableStateOf<AppIconOption?>(null) }
    var pendingIcon by pendingIconState
    SettingsHeader(stringResource(R.string.appearance_app_icon_and_banner))
    // A pick goes through ActionLambda kind 3, the lambda of an icon's row.
    val onSelect: (AppIconOption) -> Unit = { if (it !== selectedIcon) pendingIcon = it }
    for (option in AppIconOption.entries) {
        SettingsChoiceRow(stringResource(R.string.app_icon_option, option.name), option == selectedIcon) {
            ActionLambda(onSelect, option, 3).invoke()
        }
    }
    val option = pendingIcon ?: return
    // The apply (app.dialogs.CaseDispatchAction case 7): the choice clears, and a changed icon
    // finishes the hosting activity and ends the process.
    SettingsLinkRow(stringResource(R.string.app_icon_apply, option.name)) {
        CaseDispatchAction(7, controller, option, context, pendingIconState).invoke()
    }
    SettingsLinkRow(stringResource(R.string.app_icon_cancel)) { pendingIcon = null }
}

/** Layout (route layout_settings): the home layout cards, then the home options and the hero's rows. */
@Composable
fun LayoutSettingsScreen(viewModel: HomeViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsState()
    val posterSetup by viewModel.customPosterQrState.collectAsState()
    val posterFocus = remember { FocusRequester() }
    val badgeSetup by viewModel.streamBadgeQrState.collectAsState()
    val badgeFocus = remember { FocusRequester() }
    Box {
        SettingsPage(stringResource(R.string.settings_section_layout)) {
            Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.md)) {
                for (layout in HomeLayout.entries) {
                    HomeLayoutLambda(layout, layout == state.selectedLayout, { ActionLambda(viewModel::onEvent, layout, 13).invoke() }, Modifier, 0, 0)
                        .invoke(currentComposer, 0)
                }
            }
            // The page's sections in ScreenActionDispatcher's order (home rows, continue watching, catalogs, posters,
            // hero, detail page, trailers and the sidebar), one card each, as the section list builder
            // (app.player.ComposeCallbackLambda type 5) lays them: keyed by the section's name (LabelMapper 6), each
            // SettingsListItemContent kind 0, whose card opens and closes its section's rows (app.discover.DiscoverRowLambda
            // kind 1, over the page's state and the stream-badge setup state). All start open (a guess).
            val onEvent: (AccountItem) -> Unit = viewModel::onEvent
            val sectionList = app.player.ComposeCallbackLambda(
                remember { FocusRequester() }, remember { FocusRequester() }, remember { FocusRequester() },
                remember { mutableStateOf(HomeLayoutSection.entries.map { it.name }) }, viewModel.uiState.collectAsState() as MutableState<*>,
                viewModel.streamBadgeQrState.collectAsState() as MutableState<*>, viewModel, HomeLayoutSection.entries,
            )
            LazyColumn(modifier = Modifier.fillParentMaxHeight()) { sectionList(this) }
            HeroCatalogsSection(state, onEvent)
            StreamBadgesSection(viewModel)
            // The custom poster setup server (DispatchingFunctionReference kind 13): its address once
            // started, or why it did not start; pressed again, the row stops it (StopServersLambda).
            SettingsLinkRow(stringResource(R.string.layout_custom_poster_setup), posterSetup.serverUrl ?: posterSetup.serverError, modifier = Modifier.focusRequester(posterFocus)) {
                if (posterSetup.isActive) StopServersLambda(posterFocus, viewModel, 1).invoke()
                else app.dispatch.DispatchingFunctionReference(viewModel, 13).invoke()
            }
            // The stream-badge settings (LayoutPreferenceDataStore.render): the setup server (kind 14),
            // the same way, then the display settings, stored through app.dispatch.FunctionRefAdapter 10-14 (which
            // callback takes which place is a guess, in variant order).
            LayoutPreferenceDataStore.render(
                badgeSetup, app.dispatch.FunctionRefAdapter(viewModel, 10), app.dispatch.FunctionRefAdapter(viewModel, 11),
                app.dispatch.FunctionRefAdapter(viewModel, 12),
                {
                    if (badgeSetup.isRunning) StopServersLambda(badgeFocus, viewModel, 0).invoke()
                    else app.dispatch.DispatchingFunctionReference(viewModel, 14).invoke()
                },
                app.dispatch.FunctionRefAdapter(viewModel, 13), app.dispatch.FunctionRefAdapter(viewModel, 14), badgeFocus, currentComposer, 0,
            )
            SettingsLinkRow(stringResource(R.string.layout_reset_default)) { viewModel.onEvent(ResetLayoutSettings) }
        }
        // While a setup server runs, its QR code and address sit over the page, as the debrid
        // formatter's do; dismissing stops the server and focus goes back to its row.
        if (posterSetup.isActive) {
            QrCodeOverlay(posterSetup.qrCodeBitmap, posterSetup.serverUrl, stringResource(R.string.layout_custom_poster_qr_instruction),
                onDismiss = { StopServersLambda(posterFocus, viewModel, 1).invoke() })
        }
        if (badgeSetup.isRunning) {
            QrCodeOverlay(badgeSetup.qrBitmap, badgeSetup.serverUrl, stringResource(R.string.layout_stream_badge_qr_instruction),
                onDismiss = { StopServersLambda(badgeFocus, viewModel, 0).invoke() })
        }
    }
}

/**
 * The home rows the hero takes its titles from: one switch a shown row of the catalog order
 * (HomeCatalogViewModel's), sending ToggleHeroCatalog with the row's key.
 */
@Composable
private fun HeroCatalogsSection(state: LayoutSettingsUiState, onEvent: (AccountItem) -> Unit, catalogs: HomeCatalogViewModel = hiltViewModel()) {
    val rows = catalogs.uiState.collectAsState().value.items.filter { !it.isDisabled }
    if (rows.isEmpty()) return
    SettingsHeader(stringResource(R.string.layout_hero_catalogs))
    for (row in rows) {
        SettingsSwitchRow(stringResource(R.string.layout_hero_catalog, row.catalogName, row.addonName), null, row.key in state.heroCatalogKeys) {
            onEvent(ToggleHeroCatalog(row.key))
        }
    }
}

/** The stream badges of the default imported badge source: one switch a badge filter (SetStreamBadgeEnabled). */
@Composable
private fun StreamBadgesSection(viewModel: HomeViewModel) {
    val rules by viewModel.streamBadgeRules.collectAsState(StreamBadgeRules())
    val source = rules.imports.firstOrNull { it.isDefault } ?: rules.imports.firstOrNull() ?: return
    SettingsHeader(stringResource(R.string.layout_stream_badges))
    for (filter in source.filters) {
        SettingsSwitchRow(filter.name.ifBlank { filter.id }, null, filter.isEnabled) { viewModel.onEvent(SetStreamBadgeEnabled(filter.id, it)) }
    }
}

/**
 * Card of one home layout in the layout settings; the onboarding picker has its own (ui.catalog2.HomeLayoutOption).
 * Its content is the HomeLayoutCard (the layout's preview, then a check on the chosen one and its
 * name), which reads the card's focus.
 */
object LayoutSettings {
    @JvmStatic
    @Composable
    fun HomeLayoutCard(layout: HomeLayout, selected: Boolean, onClick: () -> Unit, modifier: Modifier) {
        val focused = remember { mutableStateOf(false) }
        Card(onClick = onClick, modifier = modifier.onFocusChanged { focused.value = it.isFocused }) {
            app.settings.HomeLayoutCard(layout, selected, selected, focused).invoke(this, currentComposer, 0)
        }
    }
}

/**
 * TMDB enrichment (route tmdb_settings): the list (app.dispatch.TaggedLambda tag 13), the master
 * switch, then the feature switches (TmdbSettingsItems) and the language row in its order; the language list opens over it.
 */
@Composable
fun TmdbSettingsScreen(viewModel: SettingsViewModel = hiltViewModel()) {
    val uiState = viewModel.uiState.collectAsState()
    val focusRequester = remember { FocusRequester() }
    val languageDialog = remember { mutableStateOf(false) }
    val list = remember(viewModel, uiState) { TaggedLambda(viewModel, uiState, languageDialog, focusRequester, 13) }
    SettingsListPage(stringResource(R.string.settings_section_tmdb)) { list.invoke(this) }
    if (languageDialog.value) TmdbLanguageDialog(viewModel, uiState, languageDialog)
}

/**
 * The pattern that regex-match autoplay plays the first stream by, entered in its dialog
 * (app/dispatch/ComposableHost.kt variant 4, left out): the field, the error, cancel, clear
 * (app.settings.StateResetAction 3: an empty field, no error) and save (app.dialogs.CaseDispatchAction
 * case 5: a pattern that does not compile shows the error and is not kept; blank keeps none).
 */
@Composable
private fun AutoplayRegexRow(regex: String, onSave: (String) -> Unit) {
    val open = remember { mutableStateOf(false) }
    val title = stringResource(R.string.playback_autoplay_regex)
    SettingsLinkRow(title, regex.ifEmpty { null }) { open.value = true }
    if (!open.value) return
    val invalid = stringResource(R.string.playback_autoplay_regex_invalid)
    SettingsDialog({ open.value = false }, title) {
        val input = remember { mutableStateOf(regex) }
        val error = remember { mutableStateOf<String?>(null) }
        BasicTextField(value = input.value, onValueChange = { input.value = it }, singleLine = true, textStyle = TextStyle(color = LocalAppColors.current.textPrimary),
            decorationBox = { ComposeContentLambda2(11, input).invoke(it) })
        error.value?.let { Text(text = it, color = LocalAppColors.current.error) }
        SettingsDialogActionRow {
            SettingsDialogButton(stringResource(R.string.action_cancel), { open.value = false })
            @Suppress("UNCHECKED_CAST")
            SettingsDialogButton(stringResource(R.string.action_clear), StateResetAction(input as MutableState<Any?>, error as MutableState<Any?>, 3))
            SettingsDialogButton(stringResource(R.string.action_save), {
                CaseDispatchAction(invalid, { pattern: String -> onSave(pattern); open.value = false }, input, error, 5).invoke()
            })
        }
    }
}

/**
 * Playback (route playback_settings): the autoplay and Dolby Vision modes, the next episode
 * switch, the subtitles and audio card (languages, forced subtitles, decoder priority), the read pool and the buffer size, which the view model keeps within
 * the device's memory, then the player's audio, overlay, subtitle and buffer-override switches, the stream filters
 * and the chapters one, and the watched threshold, next-episode countdown and stream cache numbers.
 */
@Composable
fun PlaybackSettingsScreen(viewModel: PlayerSettingsViewModel = hiltViewModel()) {
    val settings = viewModel.settingsFlow.collectAsState(PlayerSettings()).value
    val scope = rememberCoroutineScope()
    SettingsPage(stringResource(R.string.settings_section_playback)) {
        SettingsOptionRow(stringResource(R.string.playback_autoplay_mode), settings.autoplayMode, AutoplayMode.entries) {
            scope.launch { viewModel.setPlayerMode(it) }
        }
        // The sources autoplay picks from (MultiCaseSuspendLambda 26) and, while it keeps to chosen ones,
        // the enabled stream addons or plugins to choose from (app.player.CallbackAdapter2 26 and 27 hand each set to its SyncSetLambda, 0 and 1).
        SettingsOptionRow(stringResource(R.string.playback_autoplay_sources), settings.autoplaySourceMode, AutoSelectSourceScope.entries) {
            @Suppress("UNCHECKED_CAST")
            scope.launch { (MultiCaseSuspendLambda(it, null, 26) as suspend (PlayerSettingsViewModel) -> Unit)(viewModel) }
        }
        @Suppress("UNCHECKED_CAST")
        val addons by (viewModel.addonFlowWrapper as Flow<List<String>>).collectAsState(emptyList())
        // The enabled plugins' names, once each and sorted, while plugins are on (the EnabledScrapersLambda 1).
        @Suppress("UNCHECKED_CAST")
        val plugins by remember(viewModel) {
            viewModel.scraperStateFlow.map { (on, scrapers) -> app.ui.profile.EnabledScrapersLambda(1)(on, scrapers) as List<String> }
        }.collectAsState(emptyList())
        val chosen = when (settings.autoplaySourceMode) {
            AutoSelectSourceScope.SELECTED_ADDONS -> Triple(0, addons, settings.regexAddons)
            AutoSelectSourceScope.SELECTED_PLUGINS -> Triple(1, plugins, settings.regexPlugins)
            else -> null
        }
        chosen?.let { (kind, names, set) ->
            for (name in names) {
                SettingsSwitchRow(name, null, name in set) { on -> app.player.CallbackAdapter2(26 + kind) { lambda: SyncSetLambda -> scope.launch { lambda(viewModel) } }(if (on) set + name else set - name) }
            }
        }
        AutoplayRegexRow(settings.autoplayRegex) { scope.launch { viewModel.setAutoplayRegex(it) } }
        SettingsOptionRow(stringResource(R.string.playback_dolby_vision_mode), settings.dolbyVisionMode, ConversionMode.entries) {
            scope.launch { viewModel.setDecoderMode(it) }
        }
        // The player's engine, which the player reads as internalPlayerEngine: stored through
        // the writer for it, PreferencesUpdateLambda 5.
        SettingsOptionRow(stringResource(R.string.playback_player_engine), settings.internalPlayerEngine, PlayerEngine.entries) { engine ->
            val store = viewModel.playerSettingsStore
            @Suppress("UNCHECKED_CAST")
            scope.launch { AppHelpers.runInTransaction(store.dataStore, PreferencesUpdateLambda(5, store, engine, null) as suspend (MutablePreferences) -> Unit) }
        }
        SettingsSwitchRow(stringResource(R.string.playback_autoplay_next_episode), null, settings.autoPlayNextEpisode) {
            scope.launch(block = SettingsSyncLambda(viewModel, settings, 1))
        }
        // The subtitles and audio card: the subtitle language, forced subtitles, the audio language and decoder priority.
        val subtitleLanguageDialog = remember { mutableStateOf(false) }
        val audioLanguageDialog = remember { mutableStateOf(false) }
        val decoderDialog = remember { mutableStateOf(false) }
        SubtitleAudioSettingsGroup(settings, scope, viewModel, subtitleLanguageDialog, audioLanguageDialog, decoderDialog).invoke(this, currentComposer, 0)
        SubtitleAudioDialogs(viewModel, settings, subtitleLanguageDialog, audioLanguageDialog, decoderDialog)
        SettingsSwitchRow(stringResource(R.string.playback_read_pool), stringResource(R.string.playback_read_pool_subtitle), settings.cacheEnabled) {
            scope.launch(block = SettingsSyncLambda(viewModel, settings, 0))
        }
        val bufferMb = settings.bufferSettings.targetBufferSizeMb
        val title = stringResource(R.string.playback_buffer_size)
        // The stepped size goes to the view model through the SyncCoroutineAction kind 0 (adjustCacheLimit).
        val onChange: (Int) -> Unit = { scope.launch { SyncCoroutineAction(it, 0, null)(viewModel) } }
        @Suppress("UNCHECKED_CAST")
        ListItem(
            selected = false,
            onClick = StepClamp(bufferMb, 10, 1000, onChange, 1) as () -> Unit,
            headlineContent = { Text(text = stringResource(R.string.settings_step_up, title), color = LocalAppColors.current.textPrimary) },
            trailingContent = { Text(text = bufferMb.toString(), color = LocalAppColors.current.textSecondary) },
        )
        @Suppress("UNCHECKED_CAST")
        SettingsLinkRow(stringResource(R.string.settings_step_down, title), onClick = StepClamp(bufferMb, 10, 10, onChange, 0) as () -> Unit)
        // The buffer durations, in seconds, stepped from the shown value through the writers: the
        // minimum, start and rebuffer ones through CallbackAdapter 2-4 (SyncCoroutineAction 7-9), the back buffer through
        // app.player.CallbackAdapter2 28 (SyncCoroutineAction 10), the maximum through TimedSuspendAction 0, which keeps it
        // at least the minimum.
        val buffers = settings.bufferSettings
        val sendDuration: (Any?) -> Any? = { action -> scope.launch { (action as SyncCoroutineAction)(viewModel) } }
        val minSeconds = buffers.minBufferMs / 1000
        val durations = listOf<Triple<Int, Int, (Int) -> Unit>>(
            Triple(R.string.playback_min_buffer, minSeconds) { n -> CallbackAdapter(2, sendDuration)(n) },
            Triple(R.string.playback_max_buffer, buffers.maxBufferMs / 1000) { n -> scope.launch { TimedSuspendAction(0, n, minSeconds, viewModel)() } },
            Triple(R.string.playback_start_buffer, buffers.bufferForPlaybackMs / 1000) { n -> CallbackAdapter(3, sendDuration)(n) },
            Triple(R.string.playback_rebuffer_buffer, buffers.bufferForPlaybackAfterRebufferMs / 1000) { n -> CallbackAdapter(4, sendDuration)(n) },
            Triple(R.string.playback_back_buffer, buffers.backBufferDurationMs / 1000) { n -> app.player.CallbackAdapter2(28, sendDuration)(n) },
        )
        for ((label, seconds, step) in durations) {
            val name = stringResource(label)
            SettingsLinkRow(stringResource(R.string.settings_step_up, name), subtitle = seconds.toString()) { step(seconds + 1) }
            SettingsLinkRow(stringResource(R.string.settings_step_down, name)) { step(seconds - 1) }
        }
        // The player switches: each row's LocalDataEventDispatcher variant sends the view model a
        // PrefUpdateCoroutine, which stores the flip of the shown value; the chapters row sends a
        // SyncToggleLambda (PresetSelectAction 3).
        @Suppress("UNCHECKED_CAST")
        val onEvent: (Any?) -> Unit = { task -> scope.launch { (task as suspend (PlayerSettingsViewModel) -> Unit)(viewModel) } }
        val switches = listOf(
            Triple(0, R.string.playback_tunneling, settings.tunnelingEnabled),
            Triple(1, R.string.playback_optical_passthrough, settings.forceOpticalPassthrough),
            Triple(2, R.string.playback_skip_silence, settings.skipSilence),
            Triple(3, R.string.playback_audio_delay_per_device, settings.rememberAudioDelayPerDevice),
            Triple(5, R.string.playback_keep_original_audio, settings.maintainOriginalAudioOnDownmix),
            Triple(10, R.string.playback_pause_overlay, settings.pauseOverlayEnabled),
            Triple(26, R.string.playback_stream_info, settings.showStreamInfo),
            Triple(19, R.string.playback_auto_switch_internal, settings.autoSwitchInternalPlayer),
            Triple(7, R.string.subtitle_style_outline, settings.subtitleStyle.outlineEnabled),
            Triple(12, R.string.subtitle_style_bold, settings.subtitleStyle.bold),
            Triple(4, R.string.playback_audio_downmix, settings.isDownmixAvailable),
            Triple(6, R.string.playback_loading_overlay, settings.loadingOverlayEnabled),
            Triple(9, R.string.subtitle_style_shadow, settings.subtitleShadowEnabled),
            Triple(11, R.string.subtitle_style_background, settings.subtitleBackgroundEnabled),
            Triple(14, R.string.playback_decoder_fallback, settings.decoderFallbackEnabled),
            Triple(17, R.string.subtitle_style_ass_override, settings.assOverrideEnabled),
            Triple(20, R.string.playback_dolby_vision_fallback, settings.dolbyVisionFallbackEnabled),
            Triple(21, R.string.playback_hdr_tone_mapping, settings.hdrToneMappingEnabled),
            Triple(23, R.string.playback_next_episode_card, settings.nextEpisodeCardEnabled),
            Triple(24, R.string.playback_seek_preview, settings.seekPreviewEnabled),
            Triple(25, R.string.playback_clock_overlay, settings.clockOverlayEnabled),
            Triple(27, R.string.playback_parallel_stream_loading, settings.parallelStreamLoadingEnabled),
            Triple(28, R.string.playback_use_lorrano, settings.useLorrano),
            Triple(18, R.string.skip_intro, settings.skipIntroEnabled),
            Triple(15, R.string.playback_buffer_limit_override, settings.bypassCache),
            // The dispatcher's fallback variant sends SyncToggleLambda 1.
            Triple(29, R.string.playback_exclude_dolby_vision, settings.excludeDolbyVision),
        )
        for ((variant, label, checked) in switches) {
            SettingsSwitchRow(stringResource(label), null, checked) { LocalDataEventDispatcher(onEvent, settings, variant).invoke() }
        }
        // The stream filters PresetSelectAction 0-2 and its fallback (4) send as SyncToggleLambda 2-4 and 0.
        val filters = listOf(
            Triple(0, R.string.playback_auto_select_stream, settings.autoSelectEnabled),
            Triple(1, R.string.playback_prefer_av1, settings.preferAv1),
            Triple(2, R.string.playback_prefer_hevc, settings.preferHevc),
            Triple(4, R.string.playback_exclude_hdr, settings.excludeHdr),
        )
        for ((index, label, checked) in filters) {
            SettingsSwitchRow(stringResource(label), null, checked) { PresetSelectAction(onEvent, settings, index).invoke() }
        }
        SettingsSwitchRow(stringResource(R.string.playback_chapters), null, settings.exoChaptersEnabled) {
            PresetSelectAction(onEvent, settings, 3).invoke()
        }
        // P2P streams (the torrent settings): on, the switch turns them off; off, it asks first
        // (app.dispatch.ActionLambda 12), and the consent's button turns them on (ActionLambda 20 sends ActionSuspendLambda 19).
        val torrentState = viewModel.torrentSettingsFlow.collectAsState(null)
        val torrent by torrentState
        val p2pConsentState = remember { mutableStateOf(false) }
        var p2pConsent by p2pConsentState
        @Suppress("UNCHECKED_CAST")
        val onP2pTask: (Any) -> Unit = { task -> scope.launch { (task as suspend (Any?) -> Any?)(viewModel) } }
        SettingsSwitchRow(stringResource(R.string.playback_p2p), null, torrent?.p2pEnabled == true) {
            app.dispatch.ActionLambda(viewModel, torrentState, p2pConsentState, 12).invoke()
        }
        if (p2pConsent) {
            val close = { p2pConsent = false }
            SettingsDialog(close, stringResource(R.string.p2p_consent_title)) {
                SettingsDialogActionRow {
                    SettingsDialogButton(stringResource(R.string.p2p_consent_enable), { ActionLambda(onP2pTask, close, 20).invoke() })
                }
            }
        }
        // While P2P streams are on, the torrent settings: the stats switch (ActionLambda 19 sends
        // MultiActionSuspendLambda 1, which stores the flip of the shown state), the disk cache
        // (MultiActionSuspendLambda 0) and the engine profile (which CollectorLambda's last case stores).
        torrent?.takeIf { it.p2pEnabled }?.let { data ->
            SettingsSwitchRow(stringResource(R.string.playback_p2p_hide_stats), null, data.hideTorrentStats) { ActionLambda(onP2pTask, data, 19).invoke() }
            SettingsOptionRow(stringResource(R.string.playback_p2p_cache_size), data.cacheSize, TorrentCacheSize.entries) { onP2pTask(MultiActionSuspendLambda(0, it)) }
            SettingsOptionRow(stringResource(R.string.playback_p2p_profile), data.profile, TorrentProfile.entries) { scope.launch { viewModel.torrentService.setTorrentProfile(it) } }
        }
        // The subtitle switches no other row holds: each row's OpenPlayerLambda kind sends a
        // FlagSyncSuspendLambda, which stores the flip of the shown value.
        val onSubtitleEvent: (Any?) -> Unit = { task -> scope.launch { (task as FlagSyncSuspendLambda)(viewModel) } }
        val subtitles = settings.subtitleStyle
        val subtitleSwitches = listOf(
            Triple(6, R.string.subtitle_hdr_style, subtitles.hdrStyleEnabled),
            Triple(0, R.string.subtitle_hdr_dim_controls, subtitles.hdrDimPlayerControls),
            Triple(2, R.string.subtitle_preferred_languages_only, subtitles.showOnlyPreferredLanguages),
            Triple(3, R.string.subtitle_strip_sdh, subtitles.stripSdh),
        )
        for ((kind, label, checked) in subtitleSwitches) {
            SettingsSwitchRow(stringResource(label), null, checked) { OpenPlayerLambda(onSubtitleEvent, subtitles, kind).invoke() }
        }
        // The numbers each SyncCoroutineAction kind stores (the store keeps them within their range);
        // the next-episode threshold's kinds (5 percent, 4 minutes before the end) store half the number sent.
        // app.player.CallbackAdapter2 22-25 build kinds 3-6 from the number; kind 1 has no adapter kind.
        val sendNumber: (SyncCoroutineAction) -> Unit = { action -> scope.launch { action(viewModel) } }
        val numbers = listOf(
            Triple(3, R.string.playback_watched_threshold, settings.watchedThresholdPercent.toFloat()),
            Triple(6, R.string.playback_next_episode_countdown, settings.nextEpisodeCountdownSeconds.toFloat()),
            Triple(1, R.string.playback_stream_cache_hours, settings.streamCacheHours.toFloat()),
            Triple(5, R.string.playback_next_episode_threshold_percent, settings.nextEpisodeThresholdPercent),
            Triple(4, R.string.playback_next_episode_threshold_minutes, settings.nextEpisodeThresholdMinutes),
        )
        for ((kind, label, value) in numbers) {
            val name = stringResource(label)
            val halves = kind == 4 || kind == 5
            val sent = (if (halves) value * 2 else value).roundToInt()
            val step: (Int) -> Unit = { n -> if (kind == 1) sendNumber(SyncCoroutineAction(n, kind, null)) else app.player.CallbackAdapter2(19 + kind, sendNumber)(n) }
            SettingsLinkRow(stringResource(R.string.settings_step_up, name), subtitle = if (halves) value.toString() else sent.toString()) { step(sent + 1) }
            SettingsLinkRow(stringResource(R.string.settings_step_down, name)) { step(sent - 1) }
        }
    }
}

/**
 * A tracker's sign-out row: it asks first (TraktDisconnectDialog, for every tracker: cancel, or
 * disconnect through ActionLambda2 3 and the provider's view model); cancel hands the focus back
 * to the row (ResetStateAction).
 */
@Composable
internal fun TrackerDisconnectRow(provider: app.tracking.SyncProvider, label: String) {
    val confirm = remember { mutableStateOf<Boolean?>(null) }
    val returnFocus = remember { mutableStateOf<app.tracking.SyncProvider?>(null) }
    val row = remember { FocusRequester() }
    SettingsLinkRow(label, modifier = Modifier.focusRequester(row)) { confirm.value = true }
    if (confirm.value == true) {
        SettingsDialog({ confirm.value = null }, label) {
            TraktDisconnectDialog(
                provider, hiltViewModel<ActionHandler>(), hiltViewModel<ConfigViewModel>(), hiltViewModel<PrivaViaAuthViewModel>(),
                confirm, returnFocus, 0,
            ).invoke(null, currentComposer, 0)
        }
    }
    LaunchedEffect(returnFocus.value) {
        if (returnFocus.value != null) {
            runCatching { row.requestFocus() }
            returnFocus.value = null
        }
    }
}

/**
 * The tracking accounts card (the TrackingSectionContent group, mode 0): one row a tracker, Trakt,
 * Ixrivo and PrivaVia, each with its account's state under its name and, after it in the row's accent, what
 * pressing it does: a signed-out tracker starts its sign-in (Trakt's only when the build has its client id), a waiting one
 * cancels it, a connected one asks first (TraktDisconnectDialog, for every tracker: cancel hands the focus back
 * to that tracker's row, or disconnect through its view model).
 */
@Composable
private fun TrackingAccountsCard(
    scope: LazyItemScope, trakt: ActionHandler, ixrivo: ConfigViewModel = hiltViewModel(), privavia: PrivaViaAuthViewModel = hiltViewModel(),
) {
    val traktUiState = trakt.uiState.collectAsState()
    val traktState by traktUiState
    val ixrivoUiState = ixrivo.uiState.collectAsState()
    val ixrivoState by ixrivoUiState
    val privaviaState by privavia.uiState.collectAsState()
    val colors = LocalAppColors.current
    val connectedColor = d2.z_2(colors.success.value.toLong())
    val idleColor = d2.z_2(colors.accent.value.toLong())
    val mutedColor = d2.z_2(colors.textMuted.value.toLong())
    val confirm = remember { mutableStateOf<Boolean?>(null) }
    val confirming = remember { mutableStateOf(app.tracking.SyncProvider.TRAKT) }
    val returnFocus = remember { mutableStateOf<app.tracking.SyncProvider?>(null) }
    val rows = remember { app.tracking.SyncProvider.entries.associateWith { FocusRequester() } }
    val askToDisconnect = { provider: app.tracking.SyncProvider -> confirming.value = provider; confirm.value = true }
    // Each row shows the account's state under the tracker's name and, after it, what pressing the row does.
    fun presentation(state: String, action: String, accent: d2.z_2) = TrackingConnectionPresentation(action, state, accent)
    val traktInfo = when (traktState.mode) {
        TraktConnectionStatus.CONNECTED -> presentation(
            stringResource(R.string.trakt_connected_as, traktState.username ?: "-"), stringResource(R.string.trakt_disconnect), connectedColor,
        )
        TraktConnectionStatus.AWAITING_APPROVAL -> presentation(
            stringResource(R.string.trakt_waiting_approval), stringResource(R.string.trakt_cancel_sign_in), idleColor,
        )
        TraktConnectionStatus.DISCONNECTED -> presentation(
            stringResource(R.string.trakt_status_disconnected),
            stringResource(if (traktState.credentialsConfigured) R.string.trakt_connect else R.string.trakt_credentials_missing),
            if (traktState.credentialsConfigured) idleColor else mutedColor,
        )
    }
    val onTrakt: () -> Unit = {
        when (traktState.mode) {
            TraktConnectionStatus.CONNECTED -> askToDisconnect(app.tracking.SyncProvider.TRAKT)
            // Cancelling a waiting code is the CaseDispatchAction case 8 (its sign-in dialog's
            // cancel while not connected): the request stops, DisconnectLambda drops the code, the dialog states clear.
            TraktConnectionStatus.AWAITING_APPROVAL -> { CaseDispatchAction(8, trakt, confirm, returnFocus, traktUiState).invoke() }
            TraktConnectionStatus.DISCONNECTED -> if (traktState.credentialsConfigured) trakt.connect()
        }
    }
    val ixrivoInfo = when (ixrivoState.mode) {
        app.ixrivo.ConnectState.CONNECTED -> presentation(
            stringResource(R.string.ixrivo_connected_as, ixrivoState.username ?: "-"), stringResource(R.string.ixrivo_disconnect), connectedColor,
        )
        app.ixrivo.ConnectState.AWAITING_APPROVAL -> presentation(
            stringResource(R.string.ixrivo_code_instructions, ixrivoState.userCode ?: "-", ixrivoState.verificationUri ?: "-"),
            stringResource(R.string.ixrivo_cancel_sign_in), idleColor,
        )
        app.ixrivo.ConnectState.DISCONNECTED -> presentation(
            stringResource(R.string.ixrivo_status_disconnected), stringResource(R.string.ixrivo_connect),
            if (ixrivoState.credentialsConfigured) idleColor else mutedColor,
        )
    }
    val onIxrivo: () -> Unit = {
        when (ixrivoState.mode) {
            app.ixrivo.ConnectState.CONNECTED -> askToDisconnect(app.tracking.SyncProvider.IXRIVO)
            // Cancelling a waiting PIN is the CaseDispatchAction case 9: polling and the PIN request
            // stop, the profile's token and PIN are cleared (its sync cache stays), the dialog states clear.
            app.ixrivo.ConnectState.AWAITING_APPROVAL -> { CaseDispatchAction(9, ixrivo, confirm, returnFocus, ixrivoUiState).invoke() }
            app.ixrivo.ConnectState.DISCONNECTED -> if (ixrivoState.credentialsConfigured && !ixrivoState.isLoading) ixrivo.connect()
        }
    }
    val session = privaviaState.session
    val privaviaInfo = when {
        privaviaState.isConnected -> presentation(
            stringResource(R.string.privavia_connected_as, privaviaState.username ?: "-"), stringResource(R.string.privavia_disconnect), connectedColor,
        )
        privaviaState.isPolling && session != null -> presentation(
            stringResource(R.string.privavia_code_instructions, session.userCode, session.verificationUri),
            stringResource(R.string.privavia_cancel_sign_in), idleColor,
        )
        else -> presentation(
            stringResource(R.string.privavia_status_disconnected), stringResource(R.string.privavia_connect),
            if (privaviaState.credentialsConfigured) idleColor else mutedColor,
        )
    }
    val onPrivavia: () -> Unit = {
        when {
            privaviaState.isConnected -> askToDisconnect(app.tracking.SyncProvider.PRIVAVIA)
            privaviaState.isPolling && session != null -> privavia.disconnect()
            privaviaState.credentialsConfigured -> privavia.connect()
        }
    }
    TrackingSectionContent(
        traktInfo, rows.getValue(app.tracking.SyncProvider.TRAKT), onTrakt,
        ixrivoInfo, rows.getValue(app.tracking.SyncProvider.IXRIVO), onIxrivo,
        privaviaInfo, rows.getValue(app.tracking.SyncProvider.PRIVAVIA), onPrivavia, 0,
    ).invoke(scope, currentComposer, 0)
    if (confirm.value == true) {
        val label = when (confirming.value) {
            app.tracking.SyncProvider.TRAKT -> R.string.trakt_disconnect
            app.tracking.SyncProvider.IXRIVO -> R.string.ixrivo_disconnect
            app.tracking.SyncProvider.PRIVAVIA -> R.string.privavia_disconnect
        }
        SettingsDialog({ confirm.value = null }, stringResource(label)) {
            TraktDisconnectDialog(confirming.value, trakt, ixrivo, privavia, confirm, returnFocus, 0).invoke(null, currentComposer, 0)
        }
    }
    LaunchedEffect(returnFocus.value) {
        returnFocus.value?.let { provider ->
            runCatching { rows.getValue(provider).requestFocus() }
            returnFocus.value = null
        }
    }
}

/**
 * Trakt (route trakt): the profile's Trakt sign-in. Signed out, it offers a device-code sign-in
 * (when the build has a client id); while a code waits, it shows where to enter it; signed in, the
 * account, its watch stats and signing out. Then the Trakt comments switch and the "more like
 * this" source.
 */
@Composable
fun TraktSettingsScreen(
    viewModel: ActionHandler = hiltViewModel(), integrations: IntegrationsViewModel = hiltViewModel(), ixrivo: ConfigViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsState()
    val secondary = LocalAppColors.current.textSecondary
    SettingsPage(stringResource(R.string.settings_section_trakt)) {
        // The tracking accounts card: Trakt's state and action, beside Ixrivo's and PrivaVia's.
        TrackingAccountsCard(this, viewModel)
        when (state.mode) {
            TraktConnectionStatus.CONNECTED -> state.connectedStats?.let {
                Text(
                    text = stringResource(R.string.trakt_stats, it.moviesWatched, it.showsWatched, it.episodesWatched, it.totalWatchedHours),
                    color = secondary,
                )
            }
            TraktConnectionStatus.AWAITING_APPROVAL ->
                Text(text = stringResource(R.string.trakt_code_instructions, state.deviceUserCode ?: "-", state.verificationUrl ?: "-"), color = secondary)
            TraktConnectionStatus.DISCONNECTED -> Unit
        }
        state.errorMessage?.let { Text(text = it, color = LocalAppColors.current.textTertiary) }
        state.statusMessage?.let { Text(text = it, color = LocalAppColors.current.textTertiary) }
        // Ixrivo's rows below the card: its PIN while asked for, its sync, its last status and error.
        IxrivoAccountRows()
        // The switch sends the flip of the shown value (ActionLambda's last kind) to the view model's
        // setShowMetaComments, the function reference FunctionRefAdapter 21.
        SettingsSwitchRow(stringResource(R.string.trakt_show_comments), null, state.showMetaComments) {
            ActionLambda(app.dispatch.FunctionRefAdapter(viewModel, 21), state, 25).invoke()
        }
        // While the page is open the stored sources follow Trakt's sign-in (the integrations view
        // model hands on every signed-in tracker only while a PrivaVia account of this profile is
        // current): a signed-out Trakt's choice falls back to this device's own and comes back once
        // Trakt is connected again.
        viewModel.sourceController?.let { sources ->
            LaunchedEffect(sources) {
                viewModel.authDataStore.state.map { it.hasTokens }.distinctUntilChanged().collect { connected ->
                    sources.syncSelectedSources(if (connected) setOf(app.tracking.SyncProvider.TRAKT) else emptySet())
                }
            }
        }
        // The tracking sources card, the TrackingSourcesContent 0: the profile's library and
        // progress sources, this device's own or (while signed in) Trakt's, each press moving one on through
        // LibrarySourceHandler to the sync coordinator (the rows wait until the sources are read); then the
        // "more like this" source, shown while Trakt is enabled (the store's trakt_enabled) or Ixrivo connected.
        val sourcesState by integrations.uiState.collectAsState()
        val traktEnabled by viewModel.settingsDataStore.isEnabled.collectAsState(true)
        val ixrivoState by ixrivo.uiState.collectAsState()
        val connected = app.tracking.SyncProvider.TRAKT in sourcesState.connectedProviderIds
        val loading = remember { mutableStateOf<Any?>(false) }
        val rows = remember { List(3) { FocusRequester() } }
        fun <T> next(values: List<T>, value: T) = values[(values.indexOf(value) + 1) % values.size]
        TrackingSourcesContent(
            sourcesState, rows[0], {
                LibrarySourceHandler(0, integrations, loading).invoke(next(listOfNotNull(com.sysalin.tv.domain.model.LibrarySourceMode.LOCAL,
                    com.sysalin.tv.domain.model.LibrarySourceMode.TRAKT.takeIf { connected }), sourcesState.librarySourceMode))
            },
            rows[1], {
                LibrarySourceHandler(1, integrations, loading).invoke(next(listOfNotNull(com.sysalin.tv.data.local.WatchProgressSource.SYSALIN_SYNC,
                    com.sysalin.tv.data.local.WatchProgressSource.TRAKT.takeIf { connected }), sourcesState.watchProgressSource))
            },
            traktEnabled, ixrivoState, state, rows[2], { viewModel.setMoreLikeThisSource(next(MoreLikeThisSource.entries, state.moreLikeThisSource)) }, 0,
        ).invoke(null, currentComposer, 0)
        if (sourcesState.isReady) {
            // Ixrivo's features card (its anime id row, IxrivoSettingsItems) while Ixrivo is
            // connected; a press moves the anime id source on, as the option rows here do.
            if (app.tracking.SyncProvider.IXRIVO in sourcesState.connectedProviderIds) {
                val animeIdSources = app.ixrivo.CatalogSource.entries
                val nextAnimeIdSource = animeIdSources[(animeIdSources.indexOf(sourcesState.ixrivoAnimeIdPreference) + 1) % animeIdSources.size]
                IxrivoSettingsItems(sourcesState, { LibrarySourceHandler(2, integrations, loading).invoke(nextAnimeIdSource) }, 0)
                    .invoke(this, currentComposer, 0)
            }
        }
    }
}

/** About (route about): the app's version and the ways on to supporters and licences (the NavigationAction 1 and 2). */
@Composable
fun AboutScreen(navController: NavHostController) {
    val context = LocalContext.current
    val version = runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull()
    SettingsPage(stringResource(R.string.settings_section_about)) {
        Text(text = stringResource(R.string.about_version, version ?: "-"), color = LocalAppColors.current.textSecondary)
        SettingsLinkRow(stringResource(R.string.about_supporters_contributors)) { app.navigation.NavigationAction(navController, 1).invoke() }
        SettingsLinkRow(stringResource(R.string.about_licenses_attributions)) { app.navigation.NavigationAction(navController, 2).invoke() }
    }
}

/**
 * Supporters and contributors (route supporters_contributors): the signed-in account's membership, then one tab a list (the backend's supporters wall and
 * sponsors, the app repository's contributors on GitHub). Choosing a tab loads its list once; a failed load shows
 * its message and Retry. The labels of Retry and of the back button are ComposeContentLambda 21 and 20.
 */
@Composable
fun SupportersContributorsScreen(onBack: () -> Unit, viewModel: SupportersViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsState()
    SettingsPage(stringResource(R.string.about_supporters_contributors)) {
        // The signed-in account's membership (the membership overview the view model follows): its tier, with thanks, and a refresh.
        state.membership.overview?.takeIf { it.tier != null }?.let { overview ->
            MembershipScreens.MembershipSummary(overview, currentComposer, 0)
            val refreshing = state.membership.isRefreshing
            SettingsLinkRow(stringResource(if (refreshing) R.string.supporter_membership_refreshing else R.string.supporter_membership_refresh), enabled = !refreshing) {
                viewModel.refreshMembership()
            }
        }
        val load = { tab: ContentTab, force: Boolean ->
            when (tab) {
                ContentTab.Supporters -> viewModel.loadSupporters(force)
                ContentTab.Sponsors -> viewModel.loadSponsors(force)
                ContentTab.Contributors -> viewModel.loadContributors(force)
            }
        }
        // A tab's row selects it and loads its list once (the FunctionRefAdapter 17).
        val selectTab = remember(viewModel) { app.dispatch.FunctionRefAdapter(viewModel, 17) }
        for (tab in ContentTab.entries) {
            SettingsLinkRow(tab.name, subtitle = if (tab == state.selectedTab) "•" else null) { selectTab(tab) }
        }
        val (loading, error, rows) = when (state.selectedTab) {
            ContentTab.Supporters -> Triple(state.isSupportersLoading, state.supportersError, state.supporters.map { supporter ->
                val tier = stringResource(supporter.membershipLevel.labelRes)
                listOfNotNull(supporter.name, tier, supporter.supporterSince?.let { stringResource(R.string.supporters_since, it) }).joinToString(" · ")
            })
            ContentTab.Sponsors -> Triple(state.isSponsorsLoading, state.sponsorsError, state.sponsors.map { it.name })
            ContentTab.Contributors -> Triple(state.isContributorsLoading, state.contributorsError, state.contributors.map { "${it.githubLogin} · ${it.contributions}" })
        }
        if (loading) Text(text = stringResource(R.string.detail_loading), color = LocalAppColors.current.textSecondary)
        error?.let {
            Text(text = it, color = LocalAppColors.current.textSecondary)
            // A failed load offers Retry (ComposeContentLambda 21's label), which loads the tab's list again.
            Button(onClick = { load(state.selectedTab, true) }) { ComposeContentLambda(21).invoke(this, currentComposer, 0) }
        }
        if (state.selectedTab == ContentTab.Contributors) {
            // A contributor's row opens their GitHub profile (ActionLambda kind 22).
            val context = LocalContext.current
            state.contributors.forEachIndexed { index, contributor -> SettingsLinkRow(rows[index]) { ActionLambda(contributor, context, 22).invoke() } }
        } else {
            rows.forEach { Text(text = it, color = LocalAppColors.current.textPrimary) }
        }
        Button(onClick = onBack) { ComposeContentLambda(20).invoke(this, currentComposer, 0) }
    }
}

/**
 * Licences and attributions (route licenses_attributions): the credit blocks, one card
 * each: the app's own (SettingsScreenLambda 0), the services' (SectionRenderer 28), the playback
 * libraries' (SectionRenderer's last branch) and Haze's (ComposeContentLambda 0). Each credit is a
 * SettingsComponents.AttributionRow; pressing it opens the credit's page.
 */
@Composable
fun LicensesAttributionsScreen() {
    val headerFocus = remember { FocusRequester() }
    SettingsPage(stringResource(R.string.about_licenses_attributions)) {
        settingsCard(Modifier.fillMaxWidth()) { SettingsScreenLambda(headerFocus, 0).invoke(this, currentComposer, 0) }
        settingsCard(Modifier.fillMaxWidth()) { SectionRenderer(28).invoke(this, currentComposer, 0) }
        settingsCard(Modifier.fillMaxWidth()) { SectionRenderer(29).invoke(this, currentComposer, 0) }
        settingsCard(Modifier.fillMaxWidth()) { ComposeContentLambda(0).invoke(this, currentComposer, 0) }
    }
}

/**
 * A theme's card, as the theme item (SettingsListItemContent kind 2) draws it: the card content,
 * DialogContentLambda3 kind 3 (the palette's preview, a check while selected, the theme's name), in a choice row.
 */
@Composable
fun ProfileCard(theme: AppTheme, customColors: CustomThemeColors, selected: Boolean, onClick: Function0<*>, modifier: Modifier, composer: Composer?, changed: Int) {
    val focused = remember { mutableStateOf(false) }
    SettingsChoiceRow(
        theme.name, selected, modifier.onFocusChanged { focused.value = it.isFocused },
        headline = { DialogContentLambda3(3, theme.name, ThemeColorPalette.forTheme(theme, customColors), theme, focused, selected)(Unit) },
    ) { onClick() }
    composer?.endRestartGroup()?.updateScope { c, _ -> ThemeSectionLambda(theme, customColors, selected, onClick, modifier, changed, 6).invoke(c, 1) }
}

@Composable
private fun SettingsPage(title: String, content: @Composable LazyItemScope.() -> Unit) {
    SettingsListPage(title) { item { Column { content() } } }
}

@Composable
private fun SettingsListPage(title: String, content: LazyListScope.() -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().background(LocalAppColors.current.background)
            .padding(horizontal = 48.dp, vertical = AppSpacing.xl),
    ) {
        Text(text = title, color = LocalAppColors.current.textPrimary, style = MaterialTheme.typography.headlineMedium)
        LazyColumn(modifier = Modifier.fillMaxWidth().padding(top = AppSpacing.md), content = content)
    }
}

@Composable
internal fun SettingsHeader(text: String) {
    Text(
        text = text,
        color = LocalAppColors.current.textSecondary,
        style = MaterialTheme.typography.titleSmall,
        // Modern styles indent their headers; classic ones need none.
        modifier = Modifier.padding(start = styleSpacing(), top = AppSpacing.md).height(32.dp),
    )
}

@Composable
internal fun SettingsLinkRow(title: String, subtitle: String? = null, enabled: Boolean = true, modifier: Modifier = Modifier, onClick: () -> Unit) {
    ListItem(
        selected = false,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        headlineContent = { Text(text = title, color = LocalAppColors.current.textPrimary) },
        supportingContent = subtitle?.let { { Text(text = it, color = LocalAppColors.current.textTertiary) } },
    )
}

@Composable
internal fun SettingsChoiceRow(
    label: String, selected: Boolean, modifier: Modifier = Modifier, headline: (@Composable () -> Unit)? = null, onClick: () -> Unit,
) {
    ListItem(
        selected = selected,
        onClick = onClick,
        modifier = modifier,
        headlineContent = headline ?: {
            Text(text = label, color = if (selected) LocalAppColors.current.textPrimary else LocalAppColors.current.textSecondary)
        },
        trailingContent = if (selected) {
            {
                Text(
                    text = stringResource(R.string.settings_selected),
                    color = LocalAppColors.current.textPrimary,
                    modifier = Modifier.background(LocalAppColors.current.accent, RoundedCornerShape(AppSpacing.sm)).padding(horizontal = AppSpacing.sm),
                )
            }
        } else null,
    )
}

@Composable
internal fun <T : Enum<T>> SettingsOptionRow(title: String, value: T, values: List<T>, onChange: (T) -> Unit) {
    ListItem(
        selected = false,
        onClick = { onChange(values[(values.indexOf(value) + 1) % values.size]) },
        headlineContent = { Text(text = title, color = LocalAppColors.current.textPrimary) },
        trailingContent = { Text(text = value.name, color = LocalAppColors.current.textSecondary) },
    )
}

@Composable
internal fun SettingsSwitchRow(
    title: String,
    subtitle: String?,
    checked: Boolean,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    onCheckedChange: (Boolean) -> Unit,
) {
    // The whole row is the control, as on a remote: pressing it flips the switch.
    ListItem(
        selected = false,
        onClick = { onCheckedChange(!checked) },
        modifier = modifier,
        enabled = enabled,
        headlineContent = { Text(text = title, color = LocalAppColors.current.textPrimary) },
        supportingContent = subtitle?.let { { Text(text = it, color = LocalAppColors.current.textTertiary) } },
        trailingContent = { Switch(checked = checked, onCheckedChange = null, enabled = enabled) },
    )
}
