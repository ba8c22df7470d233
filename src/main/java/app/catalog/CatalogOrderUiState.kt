/*
 * Holds the loading flag, the ordered items, and whether addon order is followed.
 */
package app.catalog

data class CatalogOrderUiState(
    val isLoading: Boolean,
    val items: List<CatalogOrderItem>,
    val followAddonsOrder: Boolean
)
