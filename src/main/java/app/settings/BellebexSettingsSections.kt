/*
 * Builds the debrid settings page's rows into a lazy list, plus three dialog bodies that its
 * dialogs show. The list builder reads everything it shows from one BellebexSettingsState snapshot
 * and sends changes two ways: switch and reset rows call the view model, while sign-in and filter
 * rows only write into the MutableState holders passed in, which the calling screen watches to
 * open its dialogs. Rows are added in a fixed order, and the resolver block comes after an early
 * return, so any row placed below that return is hidden when no service resolves links. The dialog
 * bodies hold no state of their own; the caller owns their text, flags and callbacks.
 */
package app.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import app.bellebex.AddonRegistry
import androidx.compose.runtime.MutableState
import app.bellebex.BellebexProvider
import app.bellebex.DeviceAuthorization
import app.theme.LocalAppColors
import com.sysalin.tv.R

/**
 * The debrid settings page's rows (BellebexSettingsScreen's list): the on switch and the cloud
 * library switch, one row a service to enter or clear its key, then, once a service resolves
 * links, the service that resolves them, instant playback and the stream list's filters; with no
 * key stored yet, a hint to add one; before the resolver rows, the stream-name formatter's phone setup and its reset. Each row hands its change to [viewModel] or opens its dialog.
 */
fun LazyListScope.BellebexSettingsSections(
    context: Context,
    focusRequester: FocusRequester,
    returnFocusRequester: FocusRequester,
    state: BellebexSettingsState,
    viewModel: BellebexSettingsViewModel,
    resolveProvider: BellebexProvider?,
    isLoading: Boolean,
    hasResolver: Boolean,
    showEmpty: Boolean,
    apiKeyInputFor: MutableState<String?>,
    oauthDeviceFor: MutableState<String?>,
    onOpenResolvePicker: () -> Unit,
    onOpenPrepareCount: () -> Unit,
    activeDialogFor: MutableState<BellebexFilterDialog?>,
) {
    // The first row carries focusRequester, so focus lands here when the caller requests it. The
    // toggle negates the state captured at this composition.
    item(key = "bellebex_enabled") {
        SettingsComponents.settingsSwitch(
            title = stringResource(R.string.bellebex_enabled_title),
            subtitle = stringResource(R.string.bellebex_enabled_subtitle),
            checked = state.enabled,
            onToggle = { viewModel.setEnabled(!state.enabled) },
            modifier = Modifier.focusRequester(focusRequester),
            enabled = !isLoading,
        )
    }
    // Same pattern as the on switch: disabled while loading, and the new value is the negation of
    // the snapshot's flag.
    item(key = "bellebex_cloud_library") {
        SettingsComponents.settingsSwitch(
            title = stringResource(R.string.bellebex_cloud_library_title),
            subtitle = stringResource(R.string.bellebex_cloud_library_subtitle),
            checked = state.welveLixEnabled,
            onToggle = { viewModel.setWelveLixEnabled(!state.welveLixEnabled) },
            enabled = !isLoading,
        )
    }
    // Only providers marked visibleInUi get a row. Each key embeds the provider id, so provider
    // ids must be unique: a lazy list rejects duplicate keys.
    AddonRegistry.providers.filter { it.visibleInUi }.forEach { provider ->
        item(key = "bellebex_provider_${provider.id}") {
            // A blank masked key means nothing is stored, and the row then shows the connect
            // prompt with the provider's name instead.
            val key = state.maskedKey(provider.id)
            // The click passes both dialog holders, so either the device sign-in or the key dialog
            // can be opened from the same row.
            SettingsComponents.settingsItem(
                title = provider.displayName,
                subtitle = null,
                value = key.ifBlank { stringResource(R.string.bellebex_connect_provider, provider.displayName) },
                // The provider's sign-in opens by its method (app.dispatch.ActionLambda 10).
                onClick = { app.dispatch.ActionLambda(provider, oauthDeviceFor, apiKeyInputFor, 10).invoke() },
                enabled = !isLoading,
            )
        }
    }
    // The hint row sits between the provider rows and the formatter rows.
    if (showEmpty) {
        item(key = "bellebex_empty") {
            HintText(
                title = stringResource(R.string.bellebex_title),
                subtitle = stringResource(R.string.bellebex_add_key_first),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
    // The stream-name formatter's phone setup (BellebexFormatterServerAction 0): its QR overlay shows over the list.
    item(key = "bellebex_formatter") {
        // Disabled while loading, like the other rows that write to the view model.
        SettingsComponents.settingsItem(
            title = stringResource(R.string.bellebex_formatter_title),
            subtitle = stringResource(R.string.bellebex_formatter_subtitle),
            value = stringResource(R.string.bellebex_formatter_configure),
            onClick = { BellebexFormatterServerAction(viewModel, 0).invoke() },
            enabled = !isLoading,
        )
    }
    // The formatter reset (BellebexSettingsItem2 1, BellebexFormatterServerAction 1), open while the page is on.
    item(key = "bellebex_formatter_reset") {
        // remember keyed on state creates a new holder whenever the snapshot changes, so the item
        // always sees the current state. The item's own scope, the running composer and 0 changed
        // bits are passed to the lowered body.
        BellebexSettingsItem2(1, viewModel, remember(state) { mutableStateOf(state) }).invoke(this, currentComposer, 0)
    }
    // Everything above stays visible without a resolver; everything below needs one.
    if (!hasResolver) return
    item(key = "bellebex_resolve_with") {
        // The value is empty when no resolving provider is chosen.
        SettingsComponents.settingsItem(
            title = stringResource(R.string.bellebex_resolve_with),
            subtitle = stringResource(R.string.bellebex_resolve_with_description),
            value = resolveProvider?.displayName,
            onClick = onOpenResolvePicker,
        )
    }
    // The instant-playback switch (BellebexSettingsItem2 0).
    item(key = "bellebex_instant_playback") {
        // Same holder pattern as the reset row, keyed on state so the switch reflects the latest
        // snapshot.
        BellebexSettingsItem2(0, viewModel, remember(state) { mutableStateOf(state) }).invoke(this, currentComposer, 0)
    }
    // The count row appears only when preparation is allowed at all: a limit of 0 hides it.
    if (state.instantPlaybackPreparationLimit > 0) {
        item(key = "bellebex_prepare_count") {
            SettingsComponents.settingsItem(
                title = stringResource(R.string.bellebex_prepare_stream_count),
                subtitle = null,
                value = state.prepareStreamCount.formatPrepareCount(),
                onClick = onOpenPrepareCount,
            )
        }
    }
    // The filter rows below all read this one snapshot of stream preferences.
    val preferences = state.streamPreferences
    // This row and the four after it open their dialog through StateResetAction with
    // activeDialogFor; each passes its own kind number.
    item(key = "bellebex_max_results") {
        SettingsComponents.settingsItem(
            title = stringResource(R.string.bellebex_stream_max_results_title),
            subtitle = stringResource(R.string.bellebex_stream_max_results_subtitle),
            value = formatMaxResults(preferences.maxResults),
            onClick = { app.discover.StateResetAction(18, activeDialogFor).invoke() },
        )
    }
    // Shows the per-resolution cap through the same formatter as the overall cap.
    item(key = "bellebex_per_resolution") {
        SettingsComponents.settingsItem(
            title = stringResource(R.string.bellebex_stream_per_resolution_limit_title),
            subtitle = stringResource(R.string.bellebex_stream_per_resolution_limit_subtitle),
            value = formatMaxResults(preferences.maxPerResolution),
            onClick = { app.discover.StateResetAction(16, activeDialogFor).invoke() },
        )
    }
    // Shows the per-quality cap the same way.
    item(key = "bellebex_per_quality") {
        SettingsComponents.settingsItem(
            title = stringResource(R.string.bellebex_stream_per_quality_limit_title),
            subtitle = stringResource(R.string.bellebex_stream_per_quality_limit_subtitle),
            value = formatMaxResults(preferences.maxPerQuality),
            onClick = { app.discover.StateResetAction(19, activeDialogFor).invoke() },
        )
    }
    // The stored criteria are first turned into a sort option, which then picks the label text.
    item(key = "bellebex_sort") {
        SettingsComponents.settingsItem(
            title = stringResource(R.string.bellebex_stream_sort_title),
            subtitle = stringResource(R.string.bellebex_stream_sort_subtitle),
            value = sortOptionLabel(preferences.sortCriteria.toSortOption()),
            onClick = { app.discover.StateResetAction(17, activeDialogFor).invoke() },
        )
    }
    // The context is passed so the formatter can build its own localized text for the two bounds.
    item(key = "bellebex_size_range") {
        SettingsComponents.settingsItem(
            title = stringResource(R.string.bellebex_stream_size_range_title),
            subtitle = stringResource(R.string.bellebex_stream_size_range_subtitle),
            value = formatSizeRange(preferences.sizeMinGb, preferences.sizeMaxGb, context),
            onClick = { app.discover.StateResetAction(13, activeDialogFor).invoke() },
        )
    }
    // One row a rule: its dialog, its title and the values it holds.
    val rules = listOf(
        Triple(BellebexFilterDialog.PREFERRED_RESOLUTIONS, R.string.bellebex_stream_resolutions_preferred, preferences.preferredResolutions),
        Triple(BellebexFilterDialog.REQUIRED_RESOLUTIONS, R.string.bellebex_stream_resolutions_required, preferences.requiredResolutions),
        Triple(BellebexFilterDialog.EXCLUDED_RESOLUTIONS, R.string.bellebex_stream_resolutions_excluded, preferences.excludedResolutions),
        Triple(BellebexFilterDialog.PREFERRED_QUALITIES, R.string.bellebex_stream_qualities_preferred, preferences.preferredQualities),
        Triple(BellebexFilterDialog.REQUIRED_QUALITIES, R.string.bellebex_stream_qualities_required, preferences.requiredQualities),
        Triple(BellebexFilterDialog.EXCLUDED_QUALITIES, R.string.bellebex_stream_qualities_excluded, preferences.excludedQualities),
        Triple(BellebexFilterDialog.PREFERRED_VISUAL_TAGS, R.string.bellebex_stream_visual_tags_preferred, preferences.preferredVisualTags),
        Triple(BellebexFilterDialog.REQUIRED_VISUAL_TAGS, R.string.bellebex_stream_visual_tags_required, preferences.requiredVisualTags),
        Triple(BellebexFilterDialog.EXCLUDED_VISUAL_TAGS, R.string.bellebex_stream_visual_tags_excluded, preferences.excludedVisualTags),
        Triple(BellebexFilterDialog.PREFERRED_AUDIO_TAGS, R.string.bellebex_stream_audio_tags_preferred, preferences.preferredAudioTags),
        Triple(BellebexFilterDialog.REQUIRED_AUDIO_TAGS, R.string.bellebex_stream_audio_tags_required, preferences.requiredAudioTags),
        Triple(BellebexFilterDialog.EXCLUDED_AUDIO_TAGS, R.string.bellebex_stream_audio_tags_excluded, preferences.excludedAudioTags),
        Triple(BellebexFilterDialog.PREFERRED_AUDIO_CHANNELS, R.string.bellebex_stream_channels_preferred, preferences.preferredAudioChannels),
        Triple(BellebexFilterDialog.REQUIRED_AUDIO_CHANNELS, R.string.bellebex_stream_channels_required, preferences.requiredAudioChannels),
        Triple(BellebexFilterDialog.EXCLUDED_AUDIO_CHANNELS, R.string.bellebex_stream_channels_excluded, preferences.excludedAudioChannels),
        Triple(BellebexFilterDialog.PREFERRED_ENCODES, R.string.bellebex_stream_encodes_preferred, preferences.preferredEncodes),
        Triple(BellebexFilterDialog.REQUIRED_ENCODES, R.string.bellebex_stream_encodes_required, preferences.requiredEncodes),
        Triple(BellebexFilterDialog.EXCLUDED_ENCODES, R.string.bellebex_stream_encodes_excluded, preferences.excludedEncodes),
        Triple(BellebexFilterDialog.PREFERRED_LANGUAGES, R.string.bellebex_stream_languages_preferred, preferences.preferredLanguages),
        Triple(BellebexFilterDialog.REQUIRED_LANGUAGES, R.string.bellebex_stream_languages_required, preferences.requiredLanguages),
        Triple(BellebexFilterDialog.EXCLUDED_LANGUAGES, R.string.bellebex_stream_languages_excluded, preferences.excludedLanguages),
        Triple(BellebexFilterDialog.REQUIRED_RELEASE_GROUPS, R.string.bellebex_stream_release_groups_required, preferences.requiredReleaseGroups),
        Triple(BellebexFilterDialog.EXCLUDED_RELEASE_GROUPS, R.string.bellebex_stream_release_groups_excluded, preferences.excludedReleaseGroups),
    )
    // This builder body is not composable, so the rule titles are read through context.getString
    // instead of stringResource. The row renderer is created once and called for every rule.
    val ruleRow = BellebexRuleRowsRenderer(activeDialogFor)
    // Rules appear in list order; each row gets a null subtitle and a count of its selected values
    // as the value.
    rules.forEach { (dialog, title, values) -> ruleRow(this, dialog, context.getString(title), null, formatSelectionCount(context, values)) }
}

/** The API key dialog's body: the key field, then save, clear and cancel. */
@Composable
fun ApiKeyDialogContent(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    revealed: Boolean,
    onRevealedChange: (Boolean) -> Unit,
    focusRequester: FocusRequester,
    status: ApiKeyStatus,
    onSubmit: () -> Unit,
    onClear: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The placeholder is drawn above the field only while the value is empty, because a
    // BasicTextField has no placeholder of its own.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        if (value.isEmpty()) Text(placeholder, color = LocalAppColors.current.textMuted)
        // The field is locked while a save runs and masked unless revealed; the keyboard's Done
        // action submits just like the save button.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
            enabled = !status.isSaving,
            singleLine = true,
            visualTransformation = if (revealed) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardActions = KeyboardActions(onDone = { onSubmit() }),
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Save and disconnect are disabled while saving, but cancel stays enabled so the
            // dialog can still be closed.
            SettingsComponents.settingsTextButton(stringResource(R.string.action_save), onSubmit, primary = true, enabled = !status.isSaving)
            SettingsComponents.settingsTextButton(stringResource(R.string.bellebex_disconnect), onClear, enabled = !status.isSaving)
            SettingsComponents.settingsTextButton(stringResource(R.string.cancel), onDismiss)
        }
    }
}

/**
 * The device sign-in dialog's body: for a connected service its disconnect; else the code to
 * enter while it is being asked for or polled, or the error with a retry.
 */
@Composable
fun DeviceAuthContent(
    connected: Boolean,
    provider: BellebexProvider,
    isStarting: Boolean,
    startingText: String,
    deviceAuth: DeviceAuthorization?,
    errorMessage: String?,
    failedText: String,
    expiredText: String,
    missingConfigurationText: String,
    isPolling: Boolean,
    onDismiss: () -> Unit,
    onDisconnect: () -> Unit,
    onRetry: () -> Unit,
) {
    val colors = LocalAppColors.current
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // The branches are checked in order, so connected wins over everything and an error wins
        // over a device code. With none of them set, only the close button shows.
        when {
            // Disconnecting also dismisses, so the dialog closes as soon as the service is
            // dropped.
            connected -> SettingsComponents.settingsTextButton(stringResource(R.string.bellebex_disconnect), {
                onDisconnect()
                onDismiss()
            }, primary = true)
            isStarting -> Text(startingText, color = colors.textSecondary)
            errorMessage != null -> {
                Text(errorMessage, color = colors.textSecondary)
                SettingsComponents.settingsTextButton(stringResource(R.string.action_retry), onRetry, primary = true)
            }
            deviceAuth != null -> {
                // The user code comes first, then the address where it is entered.
                Text(deviceAuth.userCode, color = colors.textPrimary)
                Text(deviceAuth.verificationUrl, color = colors.textSecondary)
            }
        }
        // Close shows in every branch.
        SettingsComponents.settingsTextButton(stringResource(R.string.action_close), onDismiss)
    }
}

/** The release groups dialog's body: one group a line, then save. */
@Composable
fun ReleaseGroupsInput(value: String, onValueChange: (String) -> Unit, focusRequester: FocusRequester, onSubmit: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Not single-line and at least 4 lines tall, so Enter adds a new line; saving happens only
        // through the button.
        BasicTextField(value = value, onValueChange = onValueChange, modifier = Modifier.fillMaxWidth().focusRequester(focusRequester), minLines = 4)
        SettingsComponents.settingsTextButton(stringResource(R.string.action_save), onSubmit, primary = true)
    }
}
