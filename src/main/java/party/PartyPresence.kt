package party

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A member's presence: its player [status] on the media [mediaKey], at [positionSeconds]. */
@Serializable
data class PartyPresence(
    @SerialName("member_id") val memberId: String,
    val status: PartyMemberStatus = PartyMemberStatus.Browsing,
    @SerialName("media_key") val mediaKey: String? = null,
    @SerialName("position") val positionSeconds: Long? = null,
)
