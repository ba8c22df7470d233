package app.dispatch

/** What a party member's row shows of them (PartyMemberContent): watching this media, busy loading it, away, or offline. */
enum class PartyPresenceStatus {
    Offline,
    Away,
    Busy,
    Watching,
}
