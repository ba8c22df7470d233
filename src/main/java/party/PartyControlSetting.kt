package party

/**
 * Event carrying the new playback-control setting: host only, or everyone.
 */
data class PartyControlSetting(val hostOnly: Boolean) : PartyEvent
