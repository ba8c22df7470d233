package app.ixrivo

import kotlinx.serialization.Serializable

@Serializable
internal data class IxrivoScrobbleRequestDto(
    val progress: Double,
    val movie: ScrobbleMediaDto? = null,
    val show: ScrobbleMediaDto? = null,
    val anime: ScrobbleMediaDto? = null,
    val episode: IxrivoEpisodeDto? = null,
) {
    /**
     * Empty companion lets callers declare extension functions on
     * IxrivoScrobbleRequestDto.Companion.
     */
    companion object
}
