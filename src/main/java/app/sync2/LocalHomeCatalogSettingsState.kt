/*
 * Holds local home catalog order, disabled keys, custom titles and a flag.
 */
package app.sync2

data class LocalHomeCatalogSettingsState(
    val orderKeys: List<String>,
    val disabledKeys: Set<String>,
    val customTitles: Map<String, String>,
    val hideUnreleasedContent: Boolean
)
