/*
 * Wraps one SubtitleRoute in a data class, giving it value equality.
 */
package app.player

data class Routed(val route: SubtitleRoute)
