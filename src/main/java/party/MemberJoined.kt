/*
 * A PartyEvent whose only payload is one member name string.
 */
package party

data class MemberJoined(val name: String) : PartyEvent
