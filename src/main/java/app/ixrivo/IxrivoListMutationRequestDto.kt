/*
 * Request body carrying movie and show list items, both empty by default.
 */
package app.ixrivo

import kotlinx.serialization.Serializable

@Serializable
data class IxrivoListMutationRequestDto(
    val movies: List<IxrivoListItemDto> = emptyList(),
    val shows: List<IxrivoListItemDto> = emptyList()
)
