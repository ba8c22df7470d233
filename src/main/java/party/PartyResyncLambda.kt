package party

// Publishes a playback change with the captured paused state, position, rate and timestamp.
class PartyResyncLambda(private val player: WatchPartyManager, private val paused: Boolean, private val positionMs: Long, private val rate: Float, private val atMs: Long) : PartyTask() {
    /**
     * waitingForPeers is always false; the other values were captured at construction, not read
     * when run.
     */
    override suspend operator fun invoke() { player.publishPlaybackChange(paused, positionMs, rate, false, atMs) }
}
