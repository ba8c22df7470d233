package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Text
import app.theme.LocalAppColors
import com.sysalin.tv.R

/**
 * The PrivaVia account of the active profile on the PrivaVia settings page (PrivaViaAuthViewModel):
 * connected as, or the device code to enter while a sign-in runs, or a connect row; the last sync
 * and the last error. Opening it checks the stored authorization.
 */
@Composable
internal fun PrivaViaAccountRows(viewModel: PrivaViaAuthViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsState()
    val secondary = LocalAppColors.current.textSecondary
    LaunchedEffect(viewModel) { viewModel.refreshAuth() }
    val session = state.session
    when {
        state.isConnected -> {
            Text(text = stringResource(R.string.privavia_connected_as, state.username ?: "-"), color = secondary)
            if (state.isSyncing) Text(text = stringResource(R.string.privavia_syncing), color = secondary)
            state.statusMessage?.let { Text(text = it, color = secondary) }
            TrackerDisconnectRow(app.tracking.SyncProvider.PRIVAVIA, stringResource(R.string.privavia_disconnect))
        }
        state.isPolling && session != null -> {
            Text(text = stringResource(R.string.privavia_code_instructions, session.userCode, session.verificationUri), color = secondary)
            SettingsLinkRow(stringResource(R.string.privavia_cancel_sign_in)) { viewModel.disconnect() }
        }
        else -> {
            Text(text = stringResource(R.string.privavia_status_disconnected), color = secondary)
            SettingsLinkRow(stringResource(R.string.privavia_connect), enabled = state.credentialsConfigured) { viewModel.connect() }
        }
    }
    state.errorMessage?.let { Text(text = it, color = LocalAppColors.current.textTertiary) }
}
