package party

/**
 * Event sent when the host ended the party.
 */
data object PartyEnded : PartyEvent
