/*
 * Holds one catalog row's keys, display names and whether it is disabled.
 */
package app.catalog

data class AddonCatalogEntry(
    val key: String,
    val disableKey: String,
    val legacyDisableKey: String?,
    val catalogName: String,
    val addonName: String,
    val typeLabel: String,
    val isDisabled: Boolean
)
