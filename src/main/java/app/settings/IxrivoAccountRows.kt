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
 * The Ixrivo account of the active profile on the tracking page (ConfigViewModel), below the tracking
 * accounts card, which shows its state, its PIN and its connect or disconnect: while connected its sync
 * now, then the last status and error.
 */
@Composable
internal fun IxrivoAccountRows(viewModel: ConfigViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsState()
    val secondary = LocalAppColors.current.textSecondary
    if (state.mode == ConnectState.CONNECTED) {
        SettingsLinkRow(stringResource(R.string.ixrivo_sync_now), enabled = !state.isLoading) {
            viewModel.viewModelScope.launch { viewModel.syncNow() }
        }
    }
    state.statusMessage?.let { Text(text = it, color = secondary) }
    state.errorMessage?.let { Text(text = it, color = LocalAppColors.current.textTertiary) }
}
