/*
 * A PartyEvent whose only payload is one PartyMedia value.
 */
package party

data class MediaChanged(val media: PartyMedia) : PartyEvent
