/*
 * Holds one party's identity, media and optional playback state as decoded from JSON; SerialName
 * maps the snake_case keys, and keys left out take defaults, such as three max members.
 */
package party

@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("com.sysalin.tv.core.party.PartyInfo")
data class PartyInfo(
    val id: String,
    val code: String,
    @kotlinx.serialization.SerialName("host_member_id") val hostMemberId: String? = null,
    @kotlinx.serialization.SerialName("host_only") val hostOnly: Boolean = false,
    val media: PartyMedia,
    val playback: PartyPlayback? = null,
    @kotlinx.serialization.SerialName("max_members") val maxMembers: Int = 3
)
