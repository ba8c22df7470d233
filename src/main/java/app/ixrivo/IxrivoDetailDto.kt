package app.ixrivo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both lists default to null, so absent keys decode as null, not empty.
 */
@Serializable
data class IxrivoDetailDto(
    val similar: List<IxrivoListItemDto>? = null,
    @SerialName("users_recommendations") val usersRecommendations: List<IxrivoListItemDto>? = null
)
