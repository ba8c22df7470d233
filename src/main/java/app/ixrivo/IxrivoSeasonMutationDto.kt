/*
 * Serializable season number with its episodes; episodes defaults to empty when absent.
 */
package app.ixrivo

import kotlinx.serialization.Serializable
import kotlin.collections.emptyList

@Serializable
data class IxrivoSeasonMutationDto(
    val number: Int,
    val episodes: List<IxrivoEpisodeDto> = emptyList()
)
