/*
 * Immutable snapshot for the Ixrivo settings screen: connect mode, loading and polling flags,
 * pending sign-in code details with expiry and poll interval, and status or error text.
 */
package app.settings

import app.ixrivo.ConnectState

data class IxrivoSettingsUiState(
    val mode: ConnectState,
    val credentialsConfigured: Boolean,
    val isLoading: Boolean,
    val isPolling: Boolean,
    val username: String?,
    val userCode: String?,
    val verificationUri: String?,
    val expiresAtEpochMs: Long?,
    val pollIntervalSeconds: Int,
    val statusMessage: String?,
    val errorMessage: String?
)
