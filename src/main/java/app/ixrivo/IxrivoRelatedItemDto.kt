package app.ixrivo

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so payloads missing any key still decode.
 */
@Serializable
data class IxrivoRelatedItemDto(
    val title: String? = null,
    val enTitle: String? = null,
    val year: Int? = null,
    val poster: String? = null,
    val fanart: String? = null,
    val type: String? = null,
    val animeType: String? = null,
    val ids: IxrivoRelatedIdsDto? = null,
)
