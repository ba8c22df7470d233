/*
 * Carries two optional lists of list items, similar and users_recommendations, both null when
 * absent; the custom serializer reads their list serializers from the companion's lazy array.
 */
package app.ixrivo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = IxrivoDetailDtoSerializer::class)
data class IxrivoDetailDto(
    val similar: List<IxrivoListItemDto>? = null,
    @SerialName("users_recommendations")
    val usersRecommendations: List<IxrivoListItemDto>? = null
) {
    /**
     * Each Lazy builds its list serializer on the first value read and hands back that same
     * instance afterwards.
     */
    companion object {
        /** The two lists' serializers IxrivoDetailDtoSerializer reads: LazyValueFactory kinds 1 and 2. */
        @Suppress("UNCHECKED_CAST")
        internal val lazySerializers: Array<Lazy<KSerializer<List<IxrivoListItemDto>>>> = arrayOf(
            lazy(LazyValueFactory(1)) as Lazy<KSerializer<List<IxrivoListItemDto>>>,
            lazy(LazyValueFactory(2)) as Lazy<KSerializer<List<IxrivoListItemDto>>>,
        )
    }
}
