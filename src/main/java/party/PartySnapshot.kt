/*
 * Carries a server reply on a party and its members; every field has a default, so a reply
 * carrying only error or ok still decodes.
 */
package party

@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("com.sysalin.tv.core.party.PartySnapshot")
data class PartySnapshot(
    val party: PartyInfo? = null,
    val members: List<PartyMember> = emptyList(),
    @kotlinx.serialization.SerialName("member_id") val memberId: String? = null,
    @kotlinx.serialization.SerialName("server_time_ms") val serverTimeMs: Long? = null,
    val error: String? = null,
    val ok: Boolean? = null
)
