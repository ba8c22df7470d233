package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import androidx.tv.material3.Text
import app.ixrivo.ConnectState
import app.theme.LocalAppColors
import com.sysalin.tv.R
import kotlinx.coroutines.launch

/**
 * The Ixrivo account of the active profile on the tracking page (ConfigViewModel): connected as,
 * with its sync now, or the PIN to enter while its approval is awaited, or a connect row; then the
 * last status and error.
 */
@Composable
internal fun IxrivoAccountRows(viewModel: ConfigViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsState()
    val secondary = LocalAppColors.current.textSecondary
    when (state.mode) {
        ConnectState.CONNECTED -> {
            Text(text = stringResource(R.string.ixrivo_connected_as, state.username ?: "-"), color = secondary)
            SettingsLinkRow(stringResource(R.string.ixrivo_sync_now), enabled = !state.isLoading) {
                viewModel.viewModelScope.launch { viewModel.syncNow() }
            }
            TrackerDisconnectRow(app.tracking.SyncProvider.IXRIVO, stringResource(R.string.ixrivo_disconnect))
        }
        ConnectState.AWAITING_APPROVAL -> {
            Text(text = stringResource(R.string.ixrivo_code_instructions, state.userCode ?: "-", state.verificationUri ?: "-"), color = secondary)
            SettingsLinkRow(stringResource(R.string.ixrivo_cancel_sign_in)) { viewModel.disconnect() }
        }
        ConnectState.DISCONNECTED -> {
            Text(text = stringResource(R.string.ixrivo_status_disconnected), color = secondary)
            SettingsLinkRow(stringResource(R.string.ixrivo_connect), enabled = state.credentialsConfigured && !state.isLoading) { viewModel.connect() }
        }
    }
    state.statusMessage?.let { Text(text = it, color = secondary) }
    state.errorMessage?.let { Text(text = it, color = LocalAppColors.current.textTertiary) }
}
