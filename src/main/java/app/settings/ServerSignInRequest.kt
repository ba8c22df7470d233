package app.settings

import app.sync5.ConnectionUiState

/**
 * Pairs a provider state with the address and username for a sign-in.
 */
data class ServerSignInRequest(
    val provider: ConnectionUiState,
    val address: String,
    val username: String
)
