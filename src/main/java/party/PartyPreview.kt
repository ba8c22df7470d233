package party

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Preview of a party: media, host, member counts and an error, if any. */
@Serializable(with = PartyPreviewSerializer::class)
data class PartyPreview(
    val media: PartyMedia? = null,
    val host: PartyMember? = null,
    val members: Int = 0,
    @SerialName("max_members") val maxMembers: Int = 0,

    val error: String? = null,
) {
    /** The member count under the name the party preview (gardania.PartyScreen) reads it. */
    val memberCount: Int get() = members
}
