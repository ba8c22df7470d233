package party

/**
 * Event sent when this member was removed from the party.
 */
data object PartyRemoved : PartyEvent
