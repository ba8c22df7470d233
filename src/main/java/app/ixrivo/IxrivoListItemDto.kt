/*
 * Serializable list item: to is required, while title, year and the ids JSON object are optional.
 */
package app.ixrivo

import kotlinx.serialization.json.JsonObject

@kotlinx.serialization.Serializable
data class IxrivoListItemDto(
    val to: String,
    val title: String? = null,
    val year: Int? = null,
    val ids: JsonObject? = null
)
