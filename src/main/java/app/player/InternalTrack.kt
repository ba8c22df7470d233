/*
 * Wraps one PlayerTrack as a ComposableHost value, printed as Internal(track=…).
 */
package app.player

data class InternalTrack(val track: PlayerTrack) : ComposableHost() {
    override fun toString(): String = "Internal(track=$track)"
}
