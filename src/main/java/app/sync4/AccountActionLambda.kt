/*
 * Runs one account action picked by mode, reading construction-time flags and uiState's value at
 * the moment perform is called.
 */
package app.sync4

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class AccountActionLambda(
    private val mode: Int,
    private val isSignedIn: Boolean,
    private val isLinked: Boolean,
    private val viewModel: AccountViewModel,
    private val uiState: MutableState<AccountUiState>,
) {
    fun perform() {
        // Mode 0 stops QR polling while a non-blank code shows; any other mode, e.g. 1, reloads
        // account data unless a load is running.
        when (mode) {
            0 -> {
                if (isSignedIn && isLinked && !uiState.value.qrLoginCode.isNullOrBlank()) {
                    viewModel.stopQrLoginPolling()
                }
            }

            else -> {
                if (isSignedIn && isLinked && !uiState.value.isLoading) {
                    viewModel.viewModelScope.launch { viewModel.loadAccountData() }
                }
            }
        }
    }
}
