package party

import kotlinx.serialization.Serializable

/** One participant of a party. */
@Serializable(with = PartyMemberSerializer::class)
data class PartyMember(
    val id: String,
    val displayName: String,
    val avatarUrl: String? = null,
    val avatarColor: String? = null,
) {
    /** The display name under the name the party preview (gardania.PartyScreen) reads it. */
    val name: String get() = displayName
}
