package party

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** What a member's player is doing, as its presence reports it. */
@Serializable
enum class PartyMemberStatus {
    @SerialName("browsing") Browsing,
    @SerialName("loading") Loading,
    @SerialName("buffering") Buffering,
    @SerialName("ready") Ready,
    @SerialName("behind") Behind,
}
