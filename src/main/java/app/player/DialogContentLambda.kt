/*
 * Composable pieces for settings and server dialogs: a toggle row, a connection dialog's action
 * row, and the two steps of a custom server flow, which are URL entry with a verify button and a
 * verified summary with save. The caller owns the state, passing MutableState objects that these
 * functions write and the caller reads back. Retry works through a counter that the caller
 * observes, not a callback. The input and verified steps share one layout pattern: status rows, an
 * optional error banner, then two equal-width buttons with Cancel on the left.
 */
package app.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.ServerConfiguration
import components.SettingsToggleRow
import server.CustomServerUiState
import server.ErrorBanner
import server.InfoRow
import server.ServerConfigurationDetails
import settings.SettingsDialogButton
import theme.AppDimens
import theme.LocalAppColors

@Composable
internal fun LazyItemScope.ToggleListItem(
    onClick: () -> Unit,
    checked: Boolean,
    onToggle: (Boolean) -> Unit,
    focusRequesters: List<FocusRequester>,
    selection: MutableState<Boolean>,
    isFocused: MutableState<Boolean>
) {
    // Stores the new value in selection before forwarding it to onToggle, so the caller's state
    // changes even if onToggle ignores it. The lambda is rebuilt only when onToggle changes, so it
    // keeps writing to the selection instance captured at that time.
    val onCheckedChange = remember(onToggle) {
        { value: Boolean ->
            selection.value = value
            onToggle(value)
        }
    }
    // Remembered without keys, so this lambda keeps writing to the first isFocused instance for as
    // long as this item stays composed.
    val onFocusChanged = remember {
        { focusState: FocusState -> isFocused.value = focusState.isFocused }
    }
    // Only focusRequesters[0] is attached, and an empty list throws when the index is read.
    SettingsToggleRow(
        onClick,
        checked,
        onCheckedChange,
        Modifier
            .focusRequester(focusRequesters[0])
            .onFocusChanged(onFocusChanged)
    )
}

@Composable
internal fun RowScope.BellebexDialogActions(
    onDismiss: () -> Unit,
    isConnected: Boolean,
    onDisconnect: () -> Unit,
    retryCounter: MutableState<Int>,
    isLoading: MutableState<Boolean>,
    pendingCode: MutableState<*>
) {
    // Cancel is always shown, whatever the connection or loading state.
    SettingsDialogButton(stringResource(R.string.action_cancel), onDismiss)
    if (isConnected) {
        // Calls onDisconnect before onDismiss, so the disconnect request is issued before the
        // dialog closes.
        val onDisconnectClick = remember(onDisconnect, onDismiss) {
            {
                onDisconnect()
                onDismiss()
            }
        }
        SettingsDialogButton(stringResource(R.string.bellebex_disconnect), onDisconnectClick, isDestructive = true)
    }
    // Retry is only offered while nothing is loading and no code is pending
    if (!isConnected && !isLoading.value && pendingCode.value == null) {
        // Retry only increments the counter, for example from 0 to 1. Whoever reads retryCounter
        // must react to the change to actually retry.
        val onRetry = remember(retryCounter) {
            { retryCounter.value += 1 }
        }
        SettingsDialogButton(stringResource(R.string.action_retry), onRetry)
    }
}

@Composable
internal fun ColumnScope.CustomServerInputContent(
    state: CustomServerUiState,
    urlInput: MutableState<String>,
    isEnabled: Boolean,
    onSubmit: (String) -> Unit,
    focusRequester: FocusRequester,
    onDismiss: () -> Unit
) {
    // URLs are always entered left-to-right
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        // Both the keyboard's Done action and the confirm button submit urlInput.value exactly as
        // typed. No trimming or validation happens here.
        OutlinedTextField(
            value = urlInput.value,
            onValueChange = { urlInput.value = it },
            enabled = isEnabled,
            singleLine = true,
            keyboardActions = KeyboardActions(onDone = { onSubmit(urlInput.value) }),
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
        )
    }
    // Copied into a local so the null check narrows it to a non-null String for ErrorBanner.
    val errorMessage = state.errorMessage
    if (errorMessage != null) {
        ErrorBanner(errorMessage, Color(0x33C62828), Color(0xFFFF8A80))
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AppDimens.Default.buttonSpacing)
    ) {
        // Cancel has no enabled flag, so the user can still leave while isEnabled is false, for
        // example during verification.
        Button(
            onClick = onDismiss,
            modifier = Modifier.weight(1f),
            colors = ButtonDefaults.colors(
                containerColor = LocalAppColors.current.surface,
                contentColor = LocalAppColors.current.textPrimary
            )
        ) {
            Text(stringResource(R.string.action_cancel))
        }
        // Keyed on the urlInput holder rather than its text, and reads .value at click time, so
        // the latest typed URL is submitted without rebuilding the lambda on every keystroke.
        val onConfirm = remember(onSubmit, urlInput) {
            { onSubmit(urlInput.value) }
        }
        Button(
            onClick = onConfirm,
            modifier = Modifier.weight(1f),
            enabled = isEnabled,
            colors = ButtonDefaults.colors(
                containerColor = LocalAppColors.current.surface,
                contentColor = LocalAppColors.current.textPrimary
            )
        ) {
            // Only the label follows state.isVerifying. Whether the button can be pressed depends
            // solely on isEnabled.
            Text(
                stringResource(
                    if (state.isVerifying) R.string.custom_server_verifying else R.string.custom_server_verify
                )
            )
        }
    }
}

@Composable
internal fun ColumnScope.CustomServerVerifiedContent(
    configuration: ServerConfiguration,
    errorMessage: String?,
    isSaving: Boolean,
    focusRequester: FocusRequester,
    onBack: () -> Unit,
    onConfirm: () -> Unit
) {
    // Shows the verified configuration's backendUrl as the confirmed address.
    InfoRow(
        Icons.Default.Verified,
        stringResource(R.string.custom_server_verified_label),
        configuration.backendUrl,
        Color(0xFF7CFF9B)
    )
    // Shows a fixed "discovered" text, never the key itself.
    InfoRow(
        Icons.Default.Key,
        stringResource(R.string.custom_server_key_label),
        stringResource(R.string.custom_server_key_discovered),
        LocalAppColors.current.accent
    )
    ServerConfigurationDetails(configuration)
    if (errorMessage != null) {
        ErrorBanner(errorMessage, Color(0x33C62828), Color(0xFFFF8A80))
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AppDimens.Default.buttonSpacing)
    ) {
        // Both buttons are disabled while saving, which blocks going back or saving a second time
        // until isSaving turns false.
        val buttonsEnabled = !isSaving
        // The focus requester sits on Cancel, so requesting focus lands on the non-committing
        // choice.
        Button(
            onClick = onBack,
            modifier = Modifier
                .weight(1f)
                .focusRequester(focusRequester),
            enabled = buttonsEnabled,
            colors = ButtonDefaults.colors(
                containerColor = LocalAppColors.current.surface,
                contentColor = LocalAppColors.current.textPrimary
            )
        ) {
            Text(stringResource(R.string.action_cancel))
        }
        Button(
            onClick = onConfirm,
            modifier = Modifier.weight(1f),
            enabled = buttonsEnabled,
            colors = ButtonDefaults.colors(
                containerColor = LocalAppColors.current.surface,
                contentColor = LocalAppColors.current.textPrimary
            )
        ) {
            // The label switches to the saving text for as long as isSaving is true.
            Text(stringResource(if (isSaving) R.string.custom_server_saving else R.string.custom_server_save))
        }
    }
}
