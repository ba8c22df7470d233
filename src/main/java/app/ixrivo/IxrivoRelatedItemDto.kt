/*
 * Serializable related-item record in which every field is nullable with a null default, so
 * partial JSON still decodes. The keys en_title and anime_type map to camelCase properties.
 */
package app.ixrivo

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class IxrivoRelatedItemDto(
    val title: String? = null,
    @SerialName("en_title")
    val enTitle: String? = null,
    val year: Int? = null,
    val poster: String? = null,
    val fanart: String? = null,
    val type: String? = null,
    @SerialName("anime_type")
    val animeType: String? = null,
    val ids: IxrivoRelatedIdsDto? = null,
)
