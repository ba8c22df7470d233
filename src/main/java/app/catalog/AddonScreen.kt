package app.catalog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.tv.material3.Surface
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.tv.material3.Button
import androidx.tv.material3.Card
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Switch
import androidx.tv.material3.Text
import app.dialogs.TextComposables
import app.dispatch.ToggleAction
import app.navigation.RouteClickAction
import app.theme.AppSpacing
import app.theme.LocalAppColors
import app.ui.dialog.StateUpdateAction
import app.sync4.ComposableBlockDispatcher
import app.player.ComposeContentLambda2
import com.sysalin.tv.R
import com.sysalin.tv.core.server.AddonWebConfigMode
import com.sysalin.tv.domain.model.Addon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The addon manager tab (route addon_manager): its list is built by [AddonListContent] from the
 * view model's state. The phone install card starts the TV's config server; the web config section
 * shows its address and QR code, and a change the phone sends waits above the list for the user's
 * confirmation.
 */
@Composable
fun AddonManagerScreen(navController: NavHostController) {
    val viewModel: AddonViewModel = hiltViewModel()
    val uiState = remember { mutableStateOf(viewModel.uiState.value) }
    LaunchedEffect(viewModel) { viewModel.uiState.collect { uiState.value = it } }
    // The card the user left through (ToggleAction 15 stores CatalogOrder before the catalog order opens): on resume
    // ResumeSyncObserver gives it the focus back. No file shows its idle action or what enables it, so
    // that branch stays off; this screen opens no collections, so its first target takes nothing.
    val loadState = rememberSaveable { mutableStateOf<AddonLoadState?>(null) }
    val catalogOrderFocusRequester = remember { FocusRequester() }
    val syncState = remember { mutableStateOf<String?>(null) }
    val coroutineScope = rememberCoroutineScope()
    val idleOff = remember { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        val observer = ResumeSyncObserver(FocusRequester(), catalogOrderFocusRequester, coroutineScope, {}, loadState, idleOff, uiState, idleOff, syncState)
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    val content = AddonListContent(
        viewModel = viewModel,
        compactMode = false,
        showPhoneInstall = true,
        isStandalone = false,
        urlFieldFocusRequester = remember { FocusRequester() },
        installButtonFocusRequester = remember { FocusRequester() },
        keyboardController = LocalSoftwareKeyboardController.current,
        isEditingUrl = remember { mutableStateOf(false) },
        textFieldFocusRequester = remember { FocusRequester() },
        uiState = uiState,
        serverAddress = uiState.value.serverUrl.orEmpty(),
        webConfigMode = AddonWebConfigMode.ADDONS_ONLY,
        webConfigFocusRequester = remember { FocusRequester() },
        webConfigState = remember { mutableStateOf(false) },
        focusedSection = remember { mutableStateOf<String?>(null) },
        onPhoneInstall = { viewModel.startConfigServer() },
        phoneInstallFocusRequester = remember { FocusRequester() },
        onCatalogOrder = remember(navController) { ToggleAction(RouteClickAction(navController, 19), loadState, 15) as () -> Unit },
        catalogOrderFocusRequester = catalogOrderFocusRequester,
        syncState = syncState,
        syncLabel = stringResource(R.string.addon_refresh_subtitle),
        syncFocusRequester = remember { FocusRequester() },
        coroutineScope = coroutineScope,
        pendingRemoval = remember { mutableStateOf<String?>(null) },
    )
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(AppSpacing.xl),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.md),
    ) {
        uiState.value.pendingChange?.let { change -> item { PendingAddonChangeCard(change, viewModel) } }
        content.invoke(this)
    }
}

/** A change sent from the phone: the addons it adds and removes, to confirm or reject. */
@Composable
fun PendingAddonChangeCard(change: AddonChangePreview, viewModel: AddonViewModel) {
    Column(verticalArrangement = Arrangement.spacedBy(AppSpacing.sm)) {
        Text(text = stringResource(R.string.addon_manage_from_phone_title), color = LocalAppColors.current.textPrimary, style = MaterialTheme.typography.titleMedium)
        change.addedUrls.forEach { Text(text = "+ " + (change.installedAddonTitlesByUrl[it] ?: it), color = LocalAppColors.current.textPrimary) }
        change.removedUrls.forEach { Text(text = "- " + (change.removedAddonTitlesByUrl[it] ?: it), color = LocalAppColors.current.textPrimary) }
        Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.sm)) {
            // The bound references AddonViewModel::onConfirm and ::onDismiss (app.library.LibraryActionDispatcher 11 and 12),
            // labelled by its blocks 11 and 10 (the reject row: a close icon, then the label).
            Button(onClick = app.library.LibraryActionDispatcher(viewModel, 11) as () -> Unit, enabled = !change.isApplying) { ComposableBlockDispatcher(11).invoke(this, currentComposer, 0) }
            Button(onClick = app.library.LibraryActionDispatcher(viewModel, 12) as () -> Unit, enabled = !change.isApplying) { ComposableBlockDispatcher(10).invoke(this, currentComposer, 0) }
        }
    }
}

@Composable
fun AddonsScreenHeader(isStandalone: Boolean) {
    Text(
        text = stringResource(R.string.addon_title),
        color = LocalAppColors.current.textPrimary,
        style = MaterialTheme.typography.headlineSmall,
    )
}

@Composable
fun ProfileLockedNotice() {
    // The block: app.sync4.ComposableBlockDispatcher kind 2 (the notice, padded, in the caption style).
    ComposableBlockDispatcher(2).invoke(null, currentComposer, 0)
}

/** The address of the TV's web config page and its QR code, for a phone to open; none while no config server runs. */
@Composable
fun WebConfigSection(
    serverAddress: String,
    viewModel: AddonViewModel,
    mode: AddonWebConfigMode,
    focusRequester: FocusRequester,
    uiState: MutableState<AddonManagerUiState>,
    webConfigState: MutableState<Boolean>,
) {
    if (serverAddress.isBlank()) return
    val bitmap = uiState.value.qrCodeBitmap
    if (bitmap != null) TextComposables.BitmapCard(bitmap, serverAddress, { viewModel.stopConfigServer() }, true)
    else Text(text = serverAddress, color = LocalAppColors.current.textPrimary, modifier = Modifier.focusRequester(focusRequester))
}

@Composable
fun PhoneInstallAction(focusedSection: MutableState<String?>, onClick: () -> Unit, focusRequester: FocusRequester) {
    SurfaceActionCard(true, stringResource(R.string.addon_manage_addons_only_from_phone_subtitle), onClick, focusRequester)
}

/** The catalog-order card: a surface that draws the card (ComposeContentLambda2 kind 20), its icon tinted while focused. */
@Composable
fun CatalogOrderAction(focusedSection: MutableState<String?>, onClick: () -> Unit, focusRequester: FocusRequester) {
    val focused = remember { mutableStateOf(false) }
    Surface(onClick = onClick, modifier = Modifier.fillMaxWidth().focusRequester(focusRequester).onFocusChanged { focused.value = it.isFocused }) {
        ComposeContentLambda2(20, focused).invoke(this)
    }
}

/**
 * [SyncAddonsAction]: a press starts the pull of the account's addons of the active profile
 * (StartupSyncService.syncAddonsForProfile, not waited for; signed out, the installed list stays) and puts [label] in
 * [syncState]; once the pull has ended (the service's "addons" sync event), each addon then installed has its
 * manifest reloaded (onSyncSuccess, which clears [syncState]), so a pulled addon, which comes as a row with its
 * address, name and switch, gets its manifest.
 */
@Composable
fun AddonSyncSection(viewModel: AddonViewModel, syncState: MutableState<String?>, label: String, focusRequester: FocusRequester) {
    SurfaceActionCard(false, syncState.value ?: label, {
        // Listening starts before the pull is launched, so its end is not missed.
        viewModel.viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            viewModel.startupSyncService.syncEvents.first { it == "addons" }
            for (addon in viewModel.addonRepository.installedAddons.first()) {
                SyncAddonsAction(viewModel, addon.baseUrl, syncState).onSyncSuccess()
            }
        }
        SyncAddonsAction(viewModel, label, syncState).onFetchClicked()
    }, focusRequester)
}

/** The phone-install ([isManageOnPhone]) or refresh card: a surface that draws [AddonSurfaceContent], its icon tinted while focused. */
@Composable
private fun SurfaceActionCard(isManageOnPhone: Boolean, subtitle: String, onClick: () -> Unit, focusRequester: FocusRequester) {
    val focused = remember { mutableStateOf(false) }
    Surface(onClick = onClick, modifier = Modifier.fillMaxWidth().focusRequester(focusRequester).onFocusChanged { focused.value = it.isFocused }) {
        AddonSurfaceContent(focused, isManageOnPhone, subtitle)
    }
}

/** The installed-addons heading, with a spinner while loading with nothing installed: the ComposeContentLambda2 kind 17. */
@Composable
fun InstalledAddonsTitle(uiState: MutableState<AddonManagerUiState>) {
    ComposeContentLambda2(17, uiState).invoke(null)
}

@Composable
fun EmptyAddonsMessage() {
    // The block: app.sync4.ComposableBlockDispatcher kind 6 (the body style in the muted colour).
    ComposableBlockDispatcher(6).invoke(null, currentComposer, 0)
}

/**
 * One installed addon: name, version and description, its on/off switch, moves up and down (not
 * in compact mode; AddonBaseUrlAction, which then brings the row into view) and remove, which asks
 * first; a locked profile sees the addon only.
 */
@Composable
fun InstalledAddonRow(
    addon: Addon,
    viewModel: AddonViewModel,
    coroutineScope: CoroutineScope,
    compactMode: Boolean,
    syncFocusRequester: FocusRequester,
    uiState: MutableState<AddonManagerUiState>,
    pendingRemoval: MutableState<String?>,
) {
    val locked = viewModel.isProfileLocked()
    val rowRequester = remember { BringIntoViewRequester() }
    Column(modifier = Modifier.fillMaxWidth().bringIntoViewRequester(rowRequester)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(AppSpacing.sm)) {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = addon.displayName, color = LocalAppColors.current.textPrimary, style = MaterialTheme.typography.titleMedium)
                val details = listOfNotNull(addon.version.takeIf { it.isNotBlank() }?.let { "v$it" }, addon.description?.takeIf { it.isNotBlank() })
                if (details.isNotEmpty()) {
                    Text(text = details.joinToString(" · "), color = LocalAppColors.current.textSecondary, style = MaterialTheme.typography.bodySmall)
                }
            }
            if (locked) return@Row
            // The switch callback: app.settings.IndexedLambdaAdapter kind 16 (app.player.AddonRefreshLambda 9).
            Switch(checked = addon.enabled, onCheckedChange = app.settings.IndexedLambdaAdapter(viewModel, addon, 16) as (Boolean) -> Unit)
            if (!compactMode) {
                Button(onClick = AddonBaseUrlAction(viewModel, addon, coroutineScope, rowRequester, 0)) { Text(stringResource(R.string.addon_move_up)) }
                Button(onClick = AddonBaseUrlAction(viewModel, addon, coroutineScope, rowRequester, 1)) { Text(stringResource(R.string.addon_move_down)) }
            }
            Button(onClick = { pendingRemoval.value = addon.baseUrl }) { ComposableBlockDispatcher(4).invoke(this, currentComposer, 0) }
        }
        if (pendingRemoval.value == addon.baseUrl) {
            Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.sm), modifier = Modifier.padding(top = 4.dp)) {
                Button(onClick = {
                    pendingRemoval.value = null
                    viewModel.removeAddon(addon.baseUrl)
                }) { ComposableBlockDispatcher(8).invoke(this, currentComposer, 0) }
                Button(onClick = StateUpdateAction(14, pendingRemoval) as () -> Unit) { ComposableBlockDispatcher(7).invoke(this, currentComposer, 0) }
            }
        }
    }
}

/**
 * The install card's URL: the field itself while editing (Done installs), else the URL typed so
 * far or the placeholder.
 */
@Composable
fun AddonUrlField(
    viewModel: AddonViewModel,
    textFieldFocusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
    uiState: MutableState<AddonManagerUiState>,
    isEditingUrl: MutableState<Boolean>,
    installButtonFocusRequester: FocusRequester,
) {
    val url = uiState.value.installUrl
    if (isEditingUrl.value) {
        BasicTextField(
            value = url,
            // The bound reference AddonViewModel::onInstallUrlChange (FunctionRefAdapter variant 26).
            onValueChange = app.dispatch.FunctionRefAdapter(viewModel, 26) as (String) -> Unit,
            modifier = Modifier.fillMaxWidth().padding(AppSpacing.md).focusRequester(textFieldFocusRequester),
            singleLine = true,
            // The placeholder while the URL is empty: the decoration, ComposeContentLambda2 kind 22.
            decorationBox = { innerTextField -> ComposeContentLambda2(22, uiState).invoke(innerTextField) },
            keyboardActions = KeyboardActions(onDone = {
                keyboardController?.hide()
                isEditingUrl.value = false
                viewModel.installAddon()
                installButtonFocusRequester.requestFocus()
            }),
        )
        LaunchedEffect(Unit) { textFieldFocusRequester.requestFocus() }
    } else {
        Text(
            text = url.ifBlank { stringResource(R.string.addon_install_placeholder) },
            color = if (url.isBlank()) LocalAppColors.current.textSecondary else LocalAppColors.current.textPrimary,
            modifier = Modifier.padding(AppSpacing.md),
        )
    }
}

/**
 * A field's bar in the lowered form (composer and flags last) its callers use: [value] on a full-width
 * surface, which a click hands to [onClick] (the install URL's bar opens the URL for editing).
 */
@Suppress("UNUSED_PARAMETER")
fun FieldBar(value: String, onClick: () -> Unit, modifier: ui.Modifier2, composer: Composer, changed: Int) {
    Surface(onClick = onClick, modifier = (modifier as Modifier).fillMaxWidth()) {
        Text(text = value, color = LocalAppColors.current.textPrimary, modifier = Modifier.padding(AppSpacing.md))
    }
}

/** The clear button's label in the install URL's button row (DialogContentLambda, kind 1). */
val clearButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.addon_url_clear)) }

/** The restore button's label in the install URL's button row (DialogContentLambda, kind 1). */
val restoreButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.addon_url_restore)) }

/** The install button's label, installing while an install runs: the ComposeContentLambda2 kind 18. */
@Composable
fun InstallButtonLabel(uiState: MutableState<AddonManagerUiState>) {
    ComposeContentLambda2(18, uiState).invoke(null)
}

/** The last install's failure in the error colour: the ComposeContentLambda2 kind 19. */
@Composable
fun InstallErrorMessage(uiState: MutableState<AddonManagerUiState>) {
    ComposeContentLambda2(19, uiState).invoke(null)
}
