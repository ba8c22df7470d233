/*
 * Lays out three ambient mode settings rows from the given settings. It holds no state of its own,
 * so the switch goes through the view model and both pickers are opened by the caller's callbacks.
 */
package app.discover

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import app.settings.AmbientModeViewModel
import app.settings.SettingsComponents
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.AmbientModeSettings

/**
 * The rows of the ambient mode settings: the on/off switch, the idle time (opens the timeout
 * picker) and the chosen catalogs (opens the catalog picker), counted among those still offered.
 */
@Composable
fun AmbientModeDialogContent(
    settings: AmbientModeSettings,
    viewModel: AmbientModeViewModel,
    selectedCatalogs: List<String>,
    showTimeoutPicker: () -> Unit,
    showCatalogPicker: () -> Unit,
) {
    // The switch shows settings.enabled, and its toggle hands the view model and the current
    // settings to app.settings.ActionLambda kind 0, so the row changes only when new settings are
    // passed in.
    SettingsComponents.settingsSwitch(
        title = stringResource(R.string.ambient_mode_title),
        subtitle = stringResource(R.string.ambient_mode_subtitle),
        checked = settings.enabled,
        onToggle = { app.settings.ActionLambda(viewModel, settings, 0).invoke() },
    )
    // timeoutMinutes is both the plural quantity and the format argument: with 5, the plural form
    // for 5 is chosen and 5 is put into it.
    SettingsComponents.settingsItem(
        title = stringResource(R.string.ambient_mode_timeout),
        subtitle = stringResource(R.string.ambient_mode_timeout_subtitle),
        value = LocalResources.current.getQuantityString(R.plurals.ambient_mode_timeout_minutes, settings.timeoutMinutes, settings.timeoutMinutes),
        onClick = showTimeoutPicker,
    )
    // The value is only the count of keys in selectedCatalogs, so three keys show "3".
    SettingsComponents.settingsItem(
        title = stringResource(R.string.ambient_mode_catalogs),
        subtitle = stringResource(R.string.ambient_mode_catalogs_dialog_subtitle),
        value = selectedCatalogs.size.toString(),
        onClick = showCatalogPicker,
    )
}
