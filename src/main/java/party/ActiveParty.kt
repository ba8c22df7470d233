package party

/**
 * The party this device is in: its members and their presence, the media being watched, and
 * who may control playback.
 */
data class ActiveParty(
    val partyId: String,
    val code: String,
    val memberId: String,
    val hostMemberId: String?,
    val members: List<PartyMember>,
    val partyPresence: Map<String, PartyPresence>,
    val media: PartyMedia,
    val maxMembers: Int,
    val syncEnabled: Boolean,
    val hostOnly: Boolean,
    val shareStream: Boolean,
    val shareUrl: String,
) {
    val isHost: Boolean get() = memberId == hostMemberId

    /** The share link under the name the party room (gardania.PartyScreen) reads it. */
    val inviteUrl: String get() = shareUrl

    /** [partyId] under the name the party's state readers (SetHostOnlyLambda, app.sync.SwitchingFlowCollector) give it. */
    val id: String get() = partyId

    /** This device's member id and the host's, as the member rows (app.dispatch.PartyMemberContent) name them. */
    val localMemberId: String get() = memberId
    val hostId: String? get() = hostMemberId

    /** Whether this device may take members out of the room: the host's (PartyMemberContent's name for it). */
    val isActive: Boolean get() = isHost

    /** Everyone controls playback unless the host made it host-only. */
    val canControl: Boolean get() = !hostOnly || isHost
    fun canControl(): Boolean = canControl

    fun member(id: String?): PartyMember? = members.firstOrNull { it.id == id }
}
