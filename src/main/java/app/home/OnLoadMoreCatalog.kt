/*
 * Identifies, by catalog, addon and type, a catalog to load more of.
 */
package app.home

data class OnLoadMoreCatalog(
    val catalogId: String,
    val addonId: String,
    val type: String
) : HomeGridMenu()
