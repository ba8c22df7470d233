/*
 * A serializable home catalog payload in which missing fields default to false and an empty list.
 */
package app.sync2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SyncHomeCatalogPayload(
    @SerialName("hide_unreleased_content")
    val hideUnreleasedContent: Boolean = false,
    val items: List<SyncHomeCatalogItemPayload> = emptyList()
)
