/*
 * Serializable sync record for one catalog entry; fields that are absent from decoded input take
 * these defaults.
 */
package app.sync2

import kotlinx.serialization.Serializable

@Serializable
data class SyncCatalogItem(
    val addonId: String,
    val type: String,
    val catalogId: String,
    val enabled: Boolean = true,
    val order: Int = 0,
    val customTitle: String = "",
    val isCollection: Boolean = false,
    val collectionId: String = ""
)
