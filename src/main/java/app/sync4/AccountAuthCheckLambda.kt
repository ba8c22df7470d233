/*
 * Starts QR login on the view model's scope once checkAuth finds nothing else under way.
 */
package app.sync4

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.domain.model.AuthState
import kotlinx.coroutines.launch

internal class AccountAuthCheckLambda(
    private val shouldCheck: Boolean,
    private val isBusy: Boolean,
    private val viewModel: AccountViewModel,
    private val isSyncing: MutableState<Boolean>,
    private val uiState: MutableState<AccountUiState>,
) {
    fun checkAuth() {
        // All conditions must hold: no sync, auth not loading, not busy, no QR code or error
        // shown, and no load running, so a shown code is never replaced.
        if (shouldCheck && !isSyncing.value && uiState.value.authState !is AuthState.Loading && !isBusy && uiState.value.qrLoginCode.isNullOrBlank() && uiState.value.error.isNullOrBlank() && !uiState.value.isLoading) {
            viewModel.viewModelScope.launch { viewModel.startQrLogin() }
        }
    }
}
