/*
 * Renders the ambient mode settings screen: it collects the view model's ambient mode state, shows
 * the main dialog, and opens a timeout picker or a catalog picker on request. Each picker's open
 * flag lives in a remembered MutableState. The main dialog content sets a flag true through a
 * lambda, and the picker's dismiss lambda sets it false. Picker choices go to KeyListCallback,
 * which gets the view model, that picker's flag state and an index (0 for timeout, 1 for
 * catalogs). Saved catalog keys are checked against the current catalog list before they are shown
 * as selected.
 */
package app.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.AmbientModeSettings
import app.discover.AmbientModeDialogContent

abstract class AmbientModeScreen {
    companion object {
        @Composable
        fun Content(
            viewModel: AmbientModeViewModel = hiltViewModel(),
        ) {
            // Reading the state through collectAsState recomposes the screen whenever settings or
            // the catalog list change.
            val uiState by viewModel.ambientModeSettings.collectAsState()
            val settings = uiState.settings
            val catalogs = uiState.catalogs
            // The flags are kept as MutableState objects so that the same state can be passed to
            // KeyListCallback, while the delegated vars below read and write those same values.
            val timeoutPickerState = remember { mutableStateOf(false) }
            val catalogPickerState = remember { mutableStateOf(false) }
            var showTimeoutPicker by timeoutPickerState
            var showCatalogPicker by catalogPickerState

            // Keep only the saved catalog keys that still exist in the available catalogs
            val selectedCatalogs = settings.catalogKeys.filter { key ->
                catalogs.any { it.key == key }
            }

            AmbientModeDialogs.ambientModeDialog(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.ambient_mode_title),
                subtitle = stringResource(R.string.ambient_mode_subtitle),
            ) {
                // The content only gets lambdas that raise the flags; the two flags are
                // independent, so each picker opens on its own.
                AmbientModeDialogContent(
                    settings = settings,
                    viewModel = viewModel,
                    selectedCatalogs = selectedCatalogs,
                    showTimeoutPicker = { showTimeoutPicker = true },
                    showCatalogPicker = { showCatalogPicker = true },
                )
            }

            // The picker is composed only while its flag is true, and disappears once dismiss sets
            // the flag back to false.
            if (showTimeoutPicker) {
                // Each minute value becomes an option labelled with a plural string; minutes is
                // both the quantity and the format argument, so 1 picks the singular form and 5
                // the plural form.
                val options = AmbientModeSettings.TIMEOUT_OPTIONS_MINUTES.map { minutes ->
                    SettingsPickerOption(
                        value = minutes,
                        title = LocalResources.current.getQuantityString(
                            R.plurals.ambient_mode_timeout_minutes,
                            minutes,
                            minutes,
                        )
                    )
                }
                // The current timeoutMinutes is marked as selected; callback index 0 identifies
                // this picker.
                AmbientModeDialogs.singleChoiceDialog(
                    title = stringResource(R.string.ambient_mode_timeout),
                    subtitle = stringResource(R.string.ambient_mode_timeout_subtitle),
                    options = options,
                    selected = settings.timeoutMinutes,
                    onSelect = KeyListCallback(viewModel, timeoutPickerState, 0),
                    onDismiss = { showTimeoutPicker = false },
                    dialogWidth = 360.dp,
                )
            }

            if (showCatalogPicker) {
                // One option per available catalog, keyed by catalog key, with the label as title
                // and the help text as description.
                val options = catalogs.map { catalog ->
                    SettingsPickerOption(
                        value = catalog.key,
                        title = catalog.label,
                        description = catalog.help,
                    )
                }
                // The filtered keys are used here, so a stale saved key is never shown; for
                // example, saved keys [a, b] with only catalog a present leave just a selected.
                AmbientModeDialogs.selectionDialog(
                    title = stringResource(R.string.ambient_mode_catalogs),
                    subtitle = stringResource(R.string.ambient_mode_catalogs_dialog_subtitle),
                    options = options,
                    selectedKeys = selectedCatalogs,
                    onToggle = KeyListCallback(viewModel, catalogPickerState, 1),
                    onDismiss = { showCatalogPicker = false },
                    dialogWidth = 620.dp,
                    minHeight = 460.dp,
                    columns = 3,
                )
            }
        }
    }
}
