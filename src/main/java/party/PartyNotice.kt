/*
 * Holds a member name, playback action, position in milliseconds and rate.
 */
package party

data class PartyNotice(val name: String, val action: PlaybackAction, val positionMs: Long, val rate: Float)
