package party

/** A member's presence status under the name WatchPartyManager gives it. */
typealias PresenceStatus = PartyMemberStatus
