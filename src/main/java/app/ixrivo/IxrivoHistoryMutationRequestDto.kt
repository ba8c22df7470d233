/*
 * Serializable body of movie and show history items; each list defaults to empty when omitted.
 */
package app.ixrivo

import kotlinx.serialization.Serializable
import kotlin.collections.emptyList

@Serializable
internal data class IxrivoHistoryMutationRequestDto(
    val movies: List<IxrivoHistoryItemDto> = emptyList(),
    val shows: List<IxrivoHistoryItemDto> = emptyList()
)
