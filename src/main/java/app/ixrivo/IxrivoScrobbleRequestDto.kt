package app.ixrivo

import kotlinx.serialization.Serializable

@Serializable
internal data class IxrivoScrobbleRequestDto(
    val progress: Double,
    val movie: IxrivoScrobbleMediaDto? = null,
    val show: IxrivoScrobbleMediaDto? = null,
    val anime: IxrivoScrobbleMediaDto? = null,
    val episode: IxrivoEpisodeDto? = null,
) {
    /**
     * Empty companion lets callers declare extension functions on
     * IxrivoScrobbleRequestDto.Companion.
     */
    companion object
}
