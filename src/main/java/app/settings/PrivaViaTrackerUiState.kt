/*
 * Holds tracker connection state: account, device session, credential presence, loading, polling
 * and syncing flags, plus status and error messages.
 */
package app.settings

import app.privavia.DeviceSession

data class PrivaViaTrackerUiState(
    val isConnected: Boolean,
    val username: String?,
    val session: DeviceSession?,
    val credentialsConfigured: Boolean,
    val isLoading: Boolean,
    val isPolling: Boolean,
    val isSyncing: Boolean,
    val statusMessage: String?,
    val errorMessage: String?
)
