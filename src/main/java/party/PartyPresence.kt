package party

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A member's presence: its player [status] on the media [mediaKey], and while it is Behind, how far it lags the
 * party ([behindMs], the lag the player reports with its status, rounded to 5 s).
 */
@Serializable
data class PartyPresence(
    @SerialName("member_id") val memberId: String,
    val status: PartyMemberStatus = PartyMemberStatus.Browsing,
    @SerialName("media_key") val mediaKey: String? = null,
    @SerialName("behind_ms") val behindMs: Long? = null,
)
