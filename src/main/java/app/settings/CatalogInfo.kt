/*
 * Holds a catalog key, its name and an addon name, compared by value.
 */
package app.settings

data class CatalogInfo(
    val key: String,
    val name: String,
    val addonName: String
)
