/*
 * A PartyEvent that carries a single member name, like MemberJoined.
 */
package party

data class MemberLeft(val name: String) : PartyEvent
