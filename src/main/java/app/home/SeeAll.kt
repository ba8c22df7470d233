/*
 * A HomeRowItem carrying a catalog id, addon id, addon base URL and type.
 */
package app.home

data class SeeAll(
    val catalogId: String,
    val addonId: String,
    val addonBaseUrl: String,
    val type: String
) : HomeRowItem()
