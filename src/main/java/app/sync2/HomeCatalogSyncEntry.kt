/*
 * Holds one catalog or collection entry for sync; every field except key defaults to empty or
 * false.
 */
package app.sync2

data class HomeCatalogSyncEntry(
    val key: String,
    val addonId: String = "",
    val addonBaseUrl: String = "",
    val type: String = "",
    val catalogId: String = "",
    val catalogName: String = "",
    val isCollection: Boolean = false,
    val collectionId: String = "",
)
