/*
 * Screen state for the cloud library, with one entry per provider.
 */
package app.welvelix

data class WelveLixUiState(val isLoaded: Boolean = false, val isEnabled: Boolean = true,
    val isRefreshing: Boolean = false, val providers: List<WelveLixProviderState> = emptyList())
