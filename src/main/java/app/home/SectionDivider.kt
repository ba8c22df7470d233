/*
 * Home-row item holding the catalog, addon and type identifiers of a section.
 */
package app.home

data class SectionDivider(
    val catalogName: String,
    val catalogId: String,
    val addonBaseUrl: String,
    val addonId: String,
    val type: String,
) : HomeRowItem()
