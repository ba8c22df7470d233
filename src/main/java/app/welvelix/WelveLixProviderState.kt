/*
 * Holds one provider's loading flag, error message and loaded items, with items empty by default.
 */
package app.welvelix

import app.bellebex.BellebexProvider

data class WelveLixProviderState(
    val provider: BellebexProvider,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val items: List<WelveLixItem> = emptyList()
)
