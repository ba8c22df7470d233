package app.ixrivo

import kotlinx.serialization.Serializable

/**
 * Both lists default to null, so absent keys decode as null, not empty.
 */
@Serializable
data class IxrivoDetailDto(
    val similar: List<IxrivoListItemDto>? = null,
    val usersRecommendations: List<IxrivoListItemDto>? = null
)
