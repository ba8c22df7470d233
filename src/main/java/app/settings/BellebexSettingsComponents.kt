/*
 * Builds the Bellebex settings page for a TV Compose UI and the pickers and dialogs it opens.
 * BellebexSettingsScreen collects the view model's uiState and draws a header, the section list
 * and an optional QR overlay. It keeps a few local state holders that decide which dialog is open:
 * a provider id for the API key dialog, a provider id for device authorization, one
 * BellebexFilterDialog value for the filter pickers, and flags for the resolve-provider and
 * prepare-count pickers. Each filter picker writes back a copy of the current stream preferences
 * with one field replaced, then clears its holder to close. The helpers at the end turn counts,
 * size ranges and sort criteria into labels, and map stored sort criteria to a preset.
 */
package app.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.dialogs.CaseDispatchAction
import app.ui.SettingsDialog
import app.qr.QrCodeOverlay
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import app.bellebex.BellebexProvider
import app.bellebex.AddonRegistry
import app.bellebex.DeviceAuthorization
import app.settings.BellebexSettingsViewModel
import app.settings.CachedMeta
import app.settings.SettingsComponents
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.BellebexStreamAudioChannel
import com.sysalin.tv.domain.model.BellebexStreamAudioTag
import com.sysalin.tv.domain.model.BellebexStreamEncode
import com.sysalin.tv.domain.model.BellebexStreamLanguage
import com.sysalin.tv.domain.model.BellebexStreamQuality
import com.sysalin.tv.domain.model.BellebexStreamResolution
import com.sysalin.tv.domain.model.BellebexStreamSortCriterion
import com.sysalin.tv.domain.model.BellebexStreamSortDirection
import com.sysalin.tv.domain.model.BellebexStreamSortKey
import com.sysalin.tv.domain.model.BellebexStreamVisualTag
import x2.m2_2

/**
 * Single owner of all dialog visibility on this page. The sections below only flip the holders
 * passed to them, and the dialogs are drawn after the Column so they sit over the list. The
 * caller's focusRequester goes straight to the sections. returnFocusRequester is created here so
 * that closing the QR overlay can move focus back.
 */
@Composable
fun BellebexSettingsScreen(
    viewModel: BellebexSettingsViewModel = hiltViewModel(),
    focusRequester: FocusRequester,
) {
    // collectAsState recomposes the whole screen on every uiState emission. As a result, each
    // dialog below always reads the latest streamPreferences when it builds its copy.
    val state by viewModel.uiState.collectAsState()
    val isLoading = state.isLoading
    // Both flags stay false while loading, so neither the resolver rows nor the empty state flash
    // before data arrives. Example: with isLoading=false and resolveProvider=null, hasResolver is
    // false and showEmpty is true. With isLoading=true, both are false whatever the provider is.
    val hasResolver = !isLoading && state.resolveProvider != null
    val showEmpty = !isLoading && !hasResolver

    // These are kept as MutableState objects, not only as delegated vars, because the objects
    // themselves are handed to BellebexSettingsSections and to the clear action. Other code can
    // then open or close the dialogs. The delegates declared next read and write the same state.
    val apiKeyInputFor = remember { mutableStateOf<String?>(null) }
    val oauthDeviceFor = remember { mutableStateOf<String?>(null) }
    var apiKeyProviderId by apiKeyInputFor
    var deviceAuthProviderId by oauthDeviceFor
    // A single nullable value means at most one filter dialog can be open at a time. Null means
    // none is shown.
    val activeDialogFor = remember { mutableStateOf<BellebexFilterDialog?>(null) }
    var activeDialog by activeDialogFor
    var showResolvePicker by remember { mutableStateOf(false) }
    var showPrepareCountPicker by remember { mutableStateOf(false) }
    // Handed to the sections; dismissing the QR overlay requests focus on it.
    val returnFocusRequester = remember { FocusRequester() }
    val context = LocalContext.current
    val resolveProvider = state.resolveProvider

    // Keyed on the message text, so the effect restarts only when the text changes. The same
    // message emitted twice in a row is toasted once. Null or blank messages are skipped.
    LaunchedEffect(state.statusMessage) {
        val message = state.statusMessage
        if (!message.isNullOrBlank()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        SettingsComponents.settingsHeader(
            title = stringResource(R.string.bellebex_title),
            subtitle = stringResource(R.string.bellebex_subtitle),
        )
        // Takes the height left under the header through weight(1f). The QR overlay is drawn
        // inside this Box after the list, so it covers the list area and not the header.
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            SettingsComponents.settingsList(modifier = Modifier.fillMaxSize()) {
                BellebexSettingsSections(
                    context = context,
                    focusRequester = focusRequester,
                    returnFocusRequester = returnFocusRequester,
                    state = state,
                    viewModel = viewModel,
                    resolveProvider = resolveProvider,
                    isLoading = isLoading,
                    hasResolver = hasResolver,
                    showEmpty = showEmpty,
                    apiKeyInputFor = apiKeyInputFor,
                    oauthDeviceFor = oauthDeviceFor,
                    onOpenResolvePicker = { showResolvePicker = true },
                    onOpenPrepareCount = { showPrepareCountPicker = true },
                    activeDialogFor = activeDialogFor,
                )
            }
            // Dismissing first tells the view model to hide the QR, then requests focus on
            // returnFocusRequester. Without that request, focus would have no target once the
            // overlay leaves.
            if (state.isQrVisible) {
                QrCodeOverlay(
                    bitmap = state.qrBitmap,
                    url = state.qrUrl,
                    instruction = stringResource(R.string.bellebex_formatter_qr_instruction),
                    onDismiss = {
                        viewModel.hideQr()
                        returnFocusRequester.requestFocus()
                    },
                    modifier = Modifier.clip(SettingsComponents.overlayShape()),
                )
            }
        }
    }

    // The dialog shows while an id is set and AddonRegistry knows it. If find returns null,
    // nothing is drawn, but the id stays set until something else clears it.
    apiKeyProviderId?.let { dialogProviderId ->
        val provider = AddonRegistry.find(dialogProviderId)
        if (provider != null) {
            // The field starts from the masked key. onSubmit receives the view model's completion
            // callback, and onSubmitted clears the id, so the dialog closes only once the save
            // calls back. Dismiss closes it without saving.
            ApiKeyDialog(
                title = stringResource(R.string.bellebex_api_key_dialog_title, provider.displayName),
                subtitle = stringResource(R.string.bellebex_api_key_dialog_subtitle, provider.displayName),
                placeholder = stringResource(R.string.bellebex_api_key_dialog_placeholder, provider.displayName),
                initialValue = state.maskedKey(provider.id),
                viewModel = viewModel,
                onSubmit = { key, onSaved -> viewModel.saveApiKey(provider, key, onSaved) },
                onSubmitted = { apiKeyProviderId = null },
                onClear = { app.dispatch.ActionLambda(viewModel, provider, apiKeyInputFor, 11).invoke() },
                onDismiss = { apiKeyProviderId = null },
            )
        }
    }

    // The masked key doubles as the connection flag inside the dialog: a non-blank value shows the
    // disconnect form instead of starting device authorization. A token granted by polling is
    // saved through the view model.
    deviceAuthProviderId?.let { pendingId ->
        val selectedProvider = AddonRegistry.find(pendingId)
        if (selectedProvider != null) {
            ProviderPendingDialog(
                provider = selectedProvider,
                apiKey = state.maskedKey(selectedProvider.id),
                viewModel = viewModel,
                onAuthorized = { token -> viewModel.saveDeviceToken(selectedProvider, token) },
                onDisconnect = { viewModel.disconnect(selectedProvider) },
                onDismiss = { deviceAuthProviderId = null },
            )
        }
    }

    // Lists only the connected providers. Choosing one stores it as the resolve provider and
    // closes the picker; dismiss closes without change.
    if (showResolvePicker) {
        ResolveProviderPicker(
            providers = state.connectedProviders,
            selectedId = state.resolveProvider?.id,
            onSelect = {
                viewModel.setResolveProvider(it)
                showResolvePicker = false
            },
            onDismiss = { showResolvePicker = false },
        )
    }

    // Each branch renders the picker for one preference field. Confirming calls
    // updateStreamPreferences with state.streamPreferences copied and only that field replaced,
    // then sets activeDialog to null. Dismiss only closes, so the stored preferences are
    // untouched.
    when (activeDialog) {
        // The three "max" branches share one picker and differ only in which field they read and
        // write.
        BellebexFilterDialog.MAX_RESULTS -> MaxResultsPicker(
            initial = state.streamPreferences.maxResults,
            onSelect = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(maxResults = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        BellebexFilterDialog.MAX_PER_RESOLUTION -> MaxResultsPicker(
            initial = state.streamPreferences.maxPerResolution,
            onSelect = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(maxPerResolution = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        BellebexFilterDialog.MAX_PER_QUALITY -> MaxResultsPicker(
            initial = state.streamPreferences.maxPerQuality,
            onSelect = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(maxPerQuality = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        // The picker works on presets, not on raw criteria. Stored criteria are reduced to a
        // preset with toSortOption, and the chosen preset is expanded back with toSortCriteria
        // before saving. Custom criteria that map to BEST_QUALITY are replaced if the user
        // confirms any choice.
        BellebexFilterDialog.SORT -> SortPicker(
            current = state.streamPreferences.sortCriteria.toSortOption(),
            onSelect = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(sortCriteria = it.toSortCriteria()))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        // Minimum and maximum travel together as one Pair, so a single choice updates both
        // sizeMinGb and sizeMaxGb in the same copy.
        BellebexFilterDialog.SIZE_RANGE -> SizeRangePicker(
            range = state.streamPreferences.sizeMinGb to state.streamPreferences.sizeMaxGb,
            onSelect = {
                viewModel.updateStreamPreferences(
                    state.streamPreferences.copy(sizeMinGb = it.first, sizeMaxGb = it.second)
                )
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        // Resolution options come from BellebexStreamResolution.defaultOrder, which also fixes the
        // order they are listed in. The required and excluded branches use the same list.
        BellebexFilterDialog.PREFERRED_RESOLUTIONS -> MultiSelectSection(
            title = stringResource(R.string.bellebex_stream_resolutions_preferred),
            selection = state.streamPreferences.preferredResolutions,
            available = BellebexStreamResolution.defaultOrder,
            label = { it.displayName },
            onConfirm = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(preferredResolutions = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        BellebexFilterDialog.REQUIRED_RESOLUTIONS -> MultiSelectSection(
            title = stringResource(R.string.bellebex_stream_resolutions_required),
            selection = state.streamPreferences.requiredResolutions,
            available = BellebexStreamResolution.defaultOrder,
            label = { it.displayName },
            onConfirm = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(requiredResolutions = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        BellebexFilterDialog.EXCLUDED_RESOLUTIONS -> MultiSelectSection(
            title = stringResource(R.string.bellebex_stream_resolutions_excluded),
            selection = state.streamPreferences.excludedResolutions,
            available = BellebexStreamResolution.defaultOrder,
            label = { it.displayName },
            onConfirm = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(excludedResolutions = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        BellebexFilterDialog.PREFERRED_QUALITIES -> MultiSelectSection(
            title = stringResource(R.string.bellebex_stream_qualities_preferred),
            selection = state.streamPreferences.preferredQualities,
            available = BellebexStreamQuality.defaultOrder,
            label = { it.displayName },
            onConfirm = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(preferredQualities = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        BellebexFilterDialog.REQUIRED_QUALITIES -> MultiSelectSection(
            title = stringResource(R.string.bellebex_stream_qualities_required),
            selection = state.streamPreferences.requiredQualities,
            available = BellebexStreamQuality.defaultOrder,
            label = { it.displayName },
            onConfirm = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(requiredQualities = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        BellebexFilterDialog.EXCLUDED_QUALITIES -> MultiSelectSection(
            title = stringResource(R.string.bellebex_stream_qualities_excluded),
            selection = state.streamPreferences.excludedQualities,
            available = BellebexStreamQuality.defaultOrder,
            label = { it.displayName },
            onConfirm = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(excludedQualities = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        BellebexFilterDialog.PREFERRED_VISUAL_TAGS -> MultiSelectSection(
            title = stringResource(R.string.bellebex_stream_visual_tags_preferred),
            selection = state.streamPreferences.preferredVisualTags,
            available = BellebexStreamVisualTag.defaultOrder,
            label = { it.displayName },
            onConfirm = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(preferredVisualTags = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        BellebexFilterDialog.REQUIRED_VISUAL_TAGS -> MultiSelectSection(
            title = stringResource(R.string.bellebex_stream_visual_tags_required),
            selection = state.streamPreferences.requiredVisualTags,
            available = BellebexStreamVisualTag.defaultOrder,
            label = { it.displayName },
            onConfirm = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(requiredVisualTags = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        BellebexFilterDialog.EXCLUDED_VISUAL_TAGS -> MultiSelectSection(
            title = stringResource(R.string.bellebex_stream_visual_tags_excluded),
            selection = state.streamPreferences.excludedVisualTags,
            available = BellebexStreamVisualTag.defaultOrder,
            label = { it.displayName },
            onConfirm = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(excludedVisualTags = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        BellebexFilterDialog.PREFERRED_AUDIO_TAGS -> MultiSelectSection(
            title = stringResource(R.string.bellebex_stream_audio_tags_preferred),
            selection = state.streamPreferences.preferredAudioTags,
            available = BellebexStreamAudioTag.defaultOrder,
            label = { it.displayName },
            onConfirm = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(preferredAudioTags = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        BellebexFilterDialog.REQUIRED_AUDIO_TAGS -> MultiSelectSection(
            title = stringResource(R.string.bellebex_stream_audio_tags_required),
            selection = state.streamPreferences.requiredAudioTags,
            available = BellebexStreamAudioTag.defaultOrder,
            label = { it.displayName },
            onConfirm = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(requiredAudioTags = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        BellebexFilterDialog.EXCLUDED_AUDIO_TAGS -> MultiSelectSection(
            title = stringResource(R.string.bellebex_stream_audio_tags_excluded),
            selection = state.streamPreferences.excludedAudioTags,
            available = BellebexStreamAudioTag.defaultOrder,
            label = { it.displayName },
            onConfirm = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(excludedAudioTags = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        BellebexFilterDialog.PREFERRED_AUDIO_CHANNELS -> MultiSelectSection(
            title = stringResource(R.string.bellebex_stream_channels_preferred),
            selection = state.streamPreferences.preferredAudioChannels,
            available = BellebexStreamAudioChannel.defaultOrder,
            label = { it.displayName },
            onConfirm = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(preferredAudioChannels = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        BellebexFilterDialog.REQUIRED_AUDIO_CHANNELS -> MultiSelectSection(
            title = stringResource(R.string.bellebex_stream_channels_required),
            selection = state.streamPreferences.requiredAudioChannels,
            available = BellebexStreamAudioChannel.defaultOrder,
            label = { it.displayName },
            onConfirm = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(requiredAudioChannels = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        BellebexFilterDialog.EXCLUDED_AUDIO_CHANNELS -> MultiSelectSection(
            title = stringResource(R.string.bellebex_stream_channels_excluded),
            selection = state.streamPreferences.excludedAudioChannels,
            available = BellebexStreamAudioChannel.defaultOrder,
            label = { it.displayName },
            onConfirm = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(excludedAudioChannels = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        BellebexFilterDialog.PREFERRED_ENCODES -> MultiSelectSection(
            title = stringResource(R.string.bellebex_stream_encodes_preferred),
            selection = state.streamPreferences.preferredEncodes,
            available = BellebexStreamEncode.defaultOrder,
            label = { it.displayName },
            onConfirm = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(preferredEncodes = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        BellebexFilterDialog.REQUIRED_ENCODES -> MultiSelectSection(
            title = stringResource(R.string.bellebex_stream_encodes_required),
            selection = state.streamPreferences.requiredEncodes,
            available = BellebexStreamEncode.defaultOrder,
            label = { it.displayName },
            onConfirm = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(requiredEncodes = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        BellebexFilterDialog.EXCLUDED_ENCODES -> MultiSelectSection(
            title = stringResource(R.string.bellebex_stream_encodes_excluded),
            selection = state.streamPreferences.excludedEncodes,
            available = BellebexStreamEncode.defaultOrder,
            label = { it.displayName },
            onConfirm = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(excludedEncodes = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        // Languages offer every enum constant in declaration order through entries, unlike the
        // other filters, which use a defaultOrder list.
        BellebexFilterDialog.PREFERRED_LANGUAGES -> MultiSelectSection(
            title = stringResource(R.string.bellebex_stream_languages_preferred),
            selection = state.streamPreferences.preferredLanguages,
            available = BellebexStreamLanguage.entries,
            label = { it.displayName },
            onConfirm = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(preferredLanguages = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        BellebexFilterDialog.REQUIRED_LANGUAGES -> MultiSelectSection(
            title = stringResource(R.string.bellebex_stream_languages_required),
            selection = state.streamPreferences.requiredLanguages,
            available = BellebexStreamLanguage.entries,
            label = { it.displayName },
            onConfirm = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(requiredLanguages = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        BellebexFilterDialog.EXCLUDED_LANGUAGES -> MultiSelectSection(
            title = stringResource(R.string.bellebex_stream_languages_excluded),
            selection = state.streamPreferences.excludedLanguages,
            available = BellebexStreamLanguage.entries,
            label = { it.displayName },
            onConfirm = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(excludedLanguages = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        // Release groups are free text, not a fixed option list. onChange receives the parsed
        // list, and the dialog closes right after saving.
        BellebexFilterDialog.REQUIRED_RELEASE_GROUPS -> ReleaseGroupsSection(
            title = stringResource(R.string.bellebex_stream_release_groups_required),
            groups = state.streamPreferences.requiredReleaseGroups,
            onChange = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(requiredReleaseGroups = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        BellebexFilterDialog.EXCLUDED_RELEASE_GROUPS -> ReleaseGroupsSection(
            title = stringResource(R.string.bellebex_stream_release_groups_excluded),
            groups = state.streamPreferences.excludedReleaseGroups,
            onChange = {
                viewModel.updateStreamPreferences(state.streamPreferences.copy(excludedReleaseGroups = it))
                activeDialog = null
            },
            onDismiss = { activeDialog = null },
        )
        // No filter dialog is open.
        null -> {}
    }

    // Saves through setPrepareStreamCount, not through the stream preferences copy.
    if (showPrepareCountPicker) {
        PrepareStreamCountPicker(
            initial = state.prepareStreamCount,
            onSelect = {
                viewModel.setPrepareStreamCount(it)
                showPrepareCountPicker = false
            },
            onDismiss = { showPrepareCountPicker = false },
        )
    }
}

/**
 * Text field dialog for one provider's API key. It holds the edited value and the reveal toggle
 * locally. Submitting hands the trimmed value to onSubmit together with onSubmitted, so the caller
 * decides when the dialog closes.
 */
@Composable
fun ApiKeyDialog(
    title: String,
    subtitle: String,
    placeholder: String,
    initialValue: String,
    viewModel: BellebexSettingsViewModel,
    onSubmit: (String, () -> Unit) -> Unit,
    onSubmitted: () -> Unit,
    onClear: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Keyed on initialValue. When the masked key changes, for example after a clear, the field
    // resets to the new value and drops any unsaved edit.
    var value by remember(initialValue) { mutableStateOf(initialValue) }
    var revealed by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // isSaving from this status gates submit. The same status object is also passed to the content
    // for display.
    val apiKeyStatus by viewModel.apiKeyStatus.collectAsState()
    val context = LocalContext.current
    // Does nothing while a save is in progress, so a second press cannot start a parallel save.
    // Otherwise it hides the keyboard, clears focus and trims the input: "  abc  " is sent as
    // "abc".
    val submit: () -> Unit = {
        if (!apiKeyStatus.isSaving) {
            keyboardController?.hide()
            focusManager.clearFocus()
            onSubmit(value.trim(), onSubmitted)
        }
    }
    // Keyed on Unit, so recompositions and changes of initialValue do not restart the collection.
    LaunchedEffect(Unit) {
        // Collection runs only while this dialog is in composition. Messages emitted after it
        // closes are not toasted here. Each message is toasted as is (app.dispatch.ToastCollector mode 1).
        viewModel.apiKeyMessages.collect(app.dispatch.ToastCollector(context, 1))
    }
    DialogContent(
        onDismiss = onDismiss,
        title = title,
        subtitle = subtitle,
        width = 700,
        scrollable = false,
    ) {
        // The content gets the guarded submit, not the raw onSubmit, so every submit path inside
        // it goes through the isSaving check.
        ApiKeyDialogContent(
            value = value,
            onValueChange = { value = it },
            placeholder = placeholder,
            revealed = revealed,
            onRevealedChange = { revealed = it },
            focusRequester = focusRequester,
            status = apiKeyStatus,
            onSubmit = submit,
            onClear = onClear,
            onDismiss = onDismiss,
        )
    }
}

/**
 * A centered two-line block: title in the primary color, subtitle in the secondary color, spaced
 * by the small layout token.
 */
@Composable
fun HintText(
    title: String,
    subtitle: String,
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(LayoutTokenDefaults.spacing.sm),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            color = ColorsLocal.current.textPrimary,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall,
        )
        Text(
            text = subtitle,
            color = ColorsLocal.current.textSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Runs the device-code flow for a provider that is not connected, or offers disconnect when it is.
 * One effect requests a code, and a second effect polls once that code arrives. All transient
 * state is keyed on provider, attempt and connection, so a retry or a connection change starts
 * from a clean state.
 */
@Composable
fun ProviderPendingDialog(
    provider: BellebexProvider,
    apiKey: String,
    viewModel: BellebexSettingsViewModel,
    onAuthorized: (String) -> Unit,
    onDisconnect: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The connection is inferred only from the masked key being non-blank. An empty key means no
    // key is stored.
    val connected = !apiKey.isBlank()
    // Keyed on provider.id alone, so switching provider resets the retry counter to 0, while
    // retries keep incrementing it.
    var attempt by remember(provider.id) { mutableStateOf(0) }
    var deviceAuth by remember(provider.id, attempt, connected) { mutableStateOf<DeviceAuthorization?>(null) }
    // Starts true when not connected, so the starting text shows in the first frame, before the
    // request effect has run.
    var isStarting by remember(provider.id, attempt, connected) { mutableStateOf(!connected) }
    var isPolling by remember(provider.id, attempt, connected) { mutableStateOf(false) }
    var errorMessage by remember(provider.id, attempt, connected) { mutableStateOf<String?>(null) }
    // Strings are resolved here because the effects and callbacks below cannot call
    // stringResource.
    val startingText = stringResource(R.string.bellebex_device_auth_starting)
    val waitingText = stringResource(R.string.bellebex_device_auth_waiting)
    val failedText = stringResource(R.string.bellebex_device_auth_failed)
    val missingConfigurationText = stringResource(R.string.bellebex_device_auth_missing_configuration)
    val expiredText = stringResource(R.string.bellebex_device_auth_expired)

    // Requests a new device code whenever the provider, the attempt or the connection changes.
    LaunchedEffect(provider.id, attempt, connected) {
        // A connected provider needs no code, so the flow stops here and the dialog shows the
        // disconnect form.
        if (connected) return@LaunchedEffect
        isStarting = true
        isPolling = false
        errorMessage = null
        deviceAuth = null
        // Suspends until the view model answers. A success holding null means the provider has no
        // device-auth configuration. A success holding an authorization stores it and marks
        // polling. A failure shows its message, or the generic failed text when the message is
        // null.
        val result = viewModel.startDeviceAuthorization(provider)
        isStarting = false
        result.fold(
            onSuccess = { authorization ->
                if (authorization == null) {
                    errorMessage = missingConfigurationText
                } else {
                    deviceAuth = authorization
                    isPolling = true
                }
            },
            onFailure = { errorMessage = it.message ?: failedText },
        )
    }

    // Polls the provider until the device code is authorized or expires.
    LaunchedEffect(deviceAuth?.deviceCode, attempt, connected) {
        // Keyed on the device code. Storing a new authorization starts polling and cancels any
        // earlier poll. The first effect resetting deviceAuth to null also relaunches this one,
        // which then returns at once.
        val authorization = deviceAuth
        if (connected || authorization == null) return@LaunchedEffect
        // A null token means the code expired before approval, so the user is offered a retry. A
        // token is saved through onAuthorized and the dialog closes.
        val result = viewModel.pollDeviceAuthorization(provider, authorization, waitingText)
        // Polling has ended either way. It is cleared before the result is checked so the waiting
        // state does not linger next to an error.
        isPolling = false
        result.fold(
            onSuccess = { token ->
                if (token == null) {
                    errorMessage = expiredText
                } else {
                    onAuthorized(token)
                    onDismiss()
                }
            },
            onFailure = { errorMessage = it.message ?: failedText },
        )
    }

    // The title switches between connect and disconnect wording on the same connection flag that
    // controls both effects.
    DialogContent(
        onDismiss = onDismiss,
        title = stringResource(
            if (connected) R.string.bellebex_disconnect_provider else R.string.bellebex_connect_provider,
            provider.displayName,
        ),
        width = 620,
        titleMaxLines = 3,
        scrollable = false,
    ) {
        // Retry only increments attempt. Because the state and both effects are keyed on attempt,
        // this clears the old code and error and requests a fresh code.
        DeviceAuthContent(
            connected = connected,
            provider = provider,
            isStarting = isStarting,
            startingText = startingText,
            deviceAuth = deviceAuth,
            errorMessage = errorMessage,
            failedText = failedText,
            expiredText = expiredText,
            missingConfigurationText = missingConfigurationText,
            isPolling = isPolling,
            onDismiss = onDismiss,
            onDisconnect = onDisconnect,
            onRetry = { attempt++ },
        )
    }
}

/**
 * Full-width muted caption, inset 18 dp horizontally and by the small spacing token vertically.
 */
@Composable
fun DescriptionText(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 18.dp, vertical = LayoutTokenDefaults.spacing.sm),
        color = ColorsLocal.current.textMuted,
        style = MaterialTheme.typography.bodySmall,
    )
}

/**
 * Single-choice list of connected providers, keyed by provider id.
 */
@Composable
fun ResolveProviderPicker(
    providers: ArrayList<BellebexProvider>,
    selectedId: String?,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // With no stored choice, the first provider is shown as selected, or an empty string when the
    // list is empty.
    val currentId = selectedId ?: (providers.firstOrNull()?.id ?: "")
    SettingsComponents.singleChoiceDialog(
        title = stringResource(R.string.bellebex_resolve_with),
        options = providers.map { provider ->
            SettingsPickerOption(
                value = provider.id,
                title = provider.displayName,
            )
        },
        selectedValue = currentId,
        onSelect = onSelect,
        onDismiss = onDismiss,
        description = stringResource(R.string.bellebex_resolve_with_description),
        minWidth = 420,
        minHeight = 280,
    )
}

/**
 * Offers fixed limits. 0 is labelled as "all" by formatMaxResults, so it stands for no limit in
 * this picker.
 */
@Composable
fun MaxResultsPicker(
    initial: Int,
    onSelect: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    val values = listOf(0, 5, 10, 20, 50)
    SettingsComponents.singleChoiceDialog(
        title = stringResource(R.string.bellebex_stream_max_results_title),
        options = values.map { value ->
            SettingsPickerOption(
                value = value,
                title = formatMaxResults(value),
            )
        },
        selectedValue = initial,
        onSelect = onSelect,
        onDismiss = onDismiss,
        minWidth = 420,
        minHeight = 360,
    )
}

@Composable
fun SizeRangePicker(
    range: Pair<Int, Int>,
    onSelect: (Pair<Int, Int>) -> Unit,
    onDismiss: () -> Unit,
) {
    // Presets as (min, max) in GB, where 0 means no bound on that side. Example labels: 0 to 0
    // gives "any", 0 to 10 gives "up to 10", and 5 to 20 gives the min-max form. No preset has a
    // positive min with max 0.
    val values = listOf(
        0 to 0, 0 to 5, 0 to 10, 5 to 20, 10 to 50, 20 to 100
    )
    // Needed because formatSizeRange is a plain function that reads strings through the Context.
    val context = LocalContext.current
    SettingsComponents.singleChoiceDialog(
        title = stringResource(R.string.bellebex_stream_size_range_title),
        options = values.map { (min, max) ->
            SettingsPickerOption(
                value = min to max,
                title = formatSizeRange(min, max, context),
            )
        },
        selectedValue = range,
        onSelect = onSelect,
        onDismiss = onDismiss,
        minWidth = 420,
        minHeight = 320,
    )
}

@Composable
fun SortPicker(
    current: CachedMeta,
    onSelect: (CachedMeta) -> Unit,
    onDismiss: () -> Unit,
) {
    // The six presets in the order they are listed. Each is labelled by sortOptionLabel.
    val values = listOf(
        CachedMeta.ORIGINAL, CachedMeta.BEST_QUALITY, CachedMeta.LARGEST,
        CachedMeta.SMALLEST, CachedMeta.AUDIO, CachedMeta.LANGUAGE
    )
    SettingsComponents.singleChoiceDialog(
        title = stringResource(R.string.bellebex_stream_sort_title),
        options = values.map { option ->
            SettingsPickerOption(
                value = option,
                title = sortOptionLabel(option),
            )
        },
        selectedValue = current,
        onSelect = onSelect,
        onDismiss = onDismiss,
        minWidth = 460,
        minHeight = 420,
    )
}

/**
 * Offers 1, 2, 3 or 5 streams, shown with the warning string as the dialog description.
 */
@Composable
fun PrepareStreamCountPicker(
    initial: Int,
    onSelect: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    val values = listOf(1, 2, 3, 5)
    SettingsComponents.singleChoiceDialog(
        title = stringResource(R.string.bellebex_prepare_stream_count),
        options = values.map { option ->
            SettingsPickerOption(
                value = option,
                title = option.formatPrepareCount(),
            )
        },
        selectedValue = initial,
        onSelect = onSelect,
        onDismiss = onDismiss,
        description = stringResource(R.string.bellebex_prepare_stream_count_warning),
        minWidth = 420,
        minHeight = 280,
    )
}

/**
 * Edits a list of release group names as multiline text. The text starts as the groups joined by
 * newlines, and submit parses it back into a list for onChange.
 */
@Composable
fun ReleaseGroupsSection(
    title: String,
    groups: List<String>,
    onChange: (List<String>) -> Unit,
    onDismiss: () -> Unit,
) {
    // Keyed on groups, so a new stored list replaces any text being typed. The state object
    // itself, not only its value, goes to the submit action so it reads the text current at submit
    // time.
    val textState = remember(groups) { mutableStateOf(groups.joinToString("\n")) }
    var text by textState
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // The submit (app.dialogs.CaseDispatchAction case 3): focus and keyboard let go,
    // then one group per line or comma, trimmed, blanks and repeats dropped.
    val submit: () -> Unit = {
        CaseDispatchAction(focusManager, keyboardController as m2_2?, onChange, textState).invoke()
    }
    // Focuses the text field when the dialog opens, so a TV user can type without first navigating
    // to it.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    DialogContent(
        onDismiss = onDismiss,
        title = title,
        subtitle = stringResource(R.string.bellebex_stream_release_groups_input_subtitle),
        width = 560,
        scrollable = false,
    ) {
        ReleaseGroupsInput(
            value = text,
            onValueChange = { text = it },
            focusRequester = focusRequester,
            onSubmit = submit,
        )
    }
}

/**
 * Generic multi-select over any option type. Options appear in the order of available, titled by
 * label. The current selection is preselected, and the confirmed list goes to onConfirm.
 */
@Composable
fun <T : Any> MultiSelectSection(
    title: String,
    selection: List<T>,
    available: List<T>,
    label: (T) -> String,
    onConfirm: (List<T>) -> Unit,
    onDismiss: () -> Unit,
) {
    SettingsComponents.selectionDialog(
        title = title,
        options = available.map { item ->
            SettingsPickerOption(
                value = item,
                title = label(item),
            )
        },
        selectedValues = selection,
        onConfirm = onConfirm,
        onDismiss = onDismiss,
        minWidth = 560,
        minHeight = 420,
    )
}

/**
 * Only exactly 1 uses the singular string. Every other value, 0 included, uses the plural form
 * with the number, so 3 gives the "many" text with 3.
 */
@Composable
fun Int.formatPrepareCount(): String {
    return when (this) {
        1 -> stringResource(R.string.bellebex_prepare_count_one)
        else -> stringResource(R.string.bellebex_prepare_count_many, this)
    }
}

/**
 * The when has no else branch and is used as an expression, so adding a CachedMeta value stops
 * this from compiling until it gets a label.
 */
@Composable
fun sortOptionLabel(option: CachedMeta): String {
    return when (option) {
        CachedMeta.ORIGINAL -> stringResource(R.string.bellebex_stream_sort_original)
        CachedMeta.BEST_QUALITY -> stringResource(R.string.bellebex_stream_sort_best_quality)
        CachedMeta.LARGEST -> stringResource(R.string.bellebex_stream_sort_largest)
        CachedMeta.SMALLEST -> stringResource(R.string.bellebex_stream_sort_smallest)
        CachedMeta.AUDIO -> stringResource(R.string.bellebex_stream_sort_best_audio)
        CachedMeta.LANGUAGE -> stringResource(R.string.bellebex_stream_sort_language)
    }
}

/**
 * An empty selection reads as "any". Otherwise the plural resource is picked by size and also
 * formatted with it: a three-item list gives the quantity string for 3.
 */
fun formatSelectionCount(context: android.content.Context, selection: List<*>): String {
    return if (selection.isEmpty()) {
        context.getString(R.string.bellebex_selection_count_any)
    } else {
        context.resources.getQuantityString(R.plurals.bellebex_selection_count_value, selection.size, selection.size)
    }
}

/**
 * Order matters: the both-unbounded case is checked first, then each open side. Zero or negative
 * values count as no bound. Examples: (0, 10) is "up to 10", (20, 0) is "20 plus", and (5, 20) is
 * the min-max form.
 */
fun formatSizeRange(min: Int, max: Int, context: android.content.Context): String {
    return when {
        min <= 0 && max <= 0 -> context.getString(R.string.bellebex_size_range_any)
        min <= 0 -> context.getString(R.string.bellebex_size_range_up_to, max)
        max <= 0 -> context.getString(R.string.bellebex_size_range_min_plus, min)
        else -> context.getString(R.string.bellebex_size_range_min_max, min, max)
    }
}

/**
 * Zero or a negative value reads as "all"; any positive value is shown as a count.
 */
@Composable
fun formatMaxResults(value: Int): String {
    return when {
        value <= 0 -> stringResource(R.string.bellebex_stream_max_results_all)
        else -> stringResource(R.string.bellebex_stream_max_results_count, value)
    }
}

// Maps stored sort criteria back to the preset they match; other orders count as best quality.
fun List<BellebexStreamSortCriterion>.toSortOption(): CachedMeta {
    // Criteria are compared as key and direction pairs only, so any other field of
    // BellebexStreamSortCriterion does not affect which preset is shown.
    val criteria = this.map { it.key to it.direction }
    // The presets are built as comparable pairs, so only key and direction are compared.
    // defaultOrder defines what counts as the best-quality preset.
    val bestQuality = BellebexStreamSortCriterion.defaultOrder.map { it.key to it.direction }
    // A second order, resolution then quality then size, all descending, is also shown as best
    // quality.
    val resolutionQuality = listOf(
        BellebexStreamSortKey.RESOLUTION to BellebexStreamSortDirection.DESC,
        BellebexStreamSortKey.QUALITY to BellebexStreamSortDirection.DESC,
        BellebexStreamSortKey.SIZE to BellebexStreamSortDirection.DESC,
    )

    // Exact matches are tried before prefix matches. For example, [AUDIO_TAG DESC, AUDIO_CHANNEL
    // DESC, SIZE DESC] matches AUDIO through take(2). [AUDIO_TAG DESC] alone does not, because
    // take(2) yields one pair, so it falls to BEST_QUALITY. [LANGUAGE DESC, RESOLUTION DESC] gives
    // LANGUAGE, but a list starting with LANGUAGE ASC gives BEST_QUALITY.
    return when {
        criteria.isEmpty() -> CachedMeta.ORIGINAL
        criteria == bestQuality || criteria == resolutionQuality -> CachedMeta.BEST_QUALITY
        criteria == listOf(BellebexStreamSortKey.SIZE to BellebexStreamSortDirection.DESC) -> CachedMeta.LARGEST
        criteria == listOf(BellebexStreamSortKey.SIZE to BellebexStreamSortDirection.ASC) -> CachedMeta.SMALLEST
        criteria.take(2) == listOf(
            BellebexStreamSortKey.AUDIO_TAG to BellebexStreamSortDirection.DESC,
            BellebexStreamSortKey.AUDIO_CHANNEL to BellebexStreamSortDirection.DESC,
        ) -> CachedMeta.AUDIO
        criteria.firstOrNull() == (BellebexStreamSortKey.LANGUAGE to BellebexStreamSortDirection.DESC) -> CachedMeta.LANGUAGE
        else -> CachedMeta.BEST_QUALITY
    }
}

/** The page's dialogs: the settings dialog, [width] in dp; its title wraps as it needs. */
@Composable
private fun DialogContent(
    onDismiss: () -> Unit,
    title: String,
    subtitle: String? = null,
    width: Int,
    titleMaxLines: Int = 2,
    scrollable: Boolean,
    content: @Composable () -> Unit,
) = SettingsDialog(onDismiss, title, subtitle, width.dp, scrollable, content)

// The filter values' labels, as the filter dialogs name them.
private val BellebexStreamResolution.displayName get() = label
/**
 * Each filter type gets the same private alias onto its label, so the label lambdas in the screen
 * read the same way for every type.
 */
private val BellebexStreamQuality.displayName get() = label
private val BellebexStreamVisualTag.displayName get() = label
private val BellebexStreamAudioTag.displayName get() = label
private val BellebexStreamAudioChannel.displayName get() = label
private val BellebexStreamEncode.displayName get() = label
private val BellebexStreamLanguage.displayName get() = label
