package party

/** What becomes of a following member's own seek while the party leads (app.player.coerceSeekTarget). */
sealed class SeekDecision {
    /** The seek goes ahead, to [positionMs]. */
    data class Allow(val positionMs: Long) : SeekDecision()

    /** No seek: the member goes back to following the party. */
    object Rejoin : SeekDecision()

    /** No seek: only the host moves playback. */
    object Blocked : SeekDecision()
}
