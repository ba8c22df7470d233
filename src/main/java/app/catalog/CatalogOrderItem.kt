/*
 * One row of a catalog ordering list: keys, labels, disabled flag and move permissions.
 */
package app.catalog

data class CatalogOrderItem(
        val key: String,
        val disableKey: String,
        val catalogName: String,
        val addonName: String,
        val typeLabel: String,
        val isDisabled: Boolean,
        val canMoveUp: Boolean,
        val canMoveDown: Boolean
)
