package party

import kotlinx.coroutines.flow.update

// Switches the active party to [target]. A new playback state is created and published
// only when the target's media key differs from the current item's.
class PlaybackSyncLambda(private val player: WatchPartyManager, private val target: ContinueWatchingUiState, private val positionMs: Long) : PartyTask() {
    override suspend operator fun invoke() {
        val stream = player.playbackState
        val source = player.partyState
        // Without an active party nothing changes and no request is sent.
        val party = source.value.party ?: return
        val item = party.currentItem
        if (target != item) {
            // A refused switch returns before the party state or playback state is touched.
            if (!party.canSwitch()) return
            val mediaChanged = target.episodeLabel != item.episodeLabel
            source.update { it.copy(party = it.party?.copy(currentItem = target)) }
            // Same media key keeps the current playback state; a new key starts unpaused at
            // positionMs, rate 1, stamped with estimated server time.
            val event = if (!mediaChanged) stream.value else { player.createPlaybackState(party, paused = false, positionMs = positionMs, rate = 1f, waiting = false, mediaKey = target.episodeLabel, at = player.clock.estimateServerTimeMs()).also { stream.value = it } }
            player.syncJob?.cancel()
            // A reply, when present, goes through the same handler as pushed messages.
            player.runPartyRequest(PartyActionLambda2(player, party, target, event))?.apply(player::handleServerMessage)
        }
    }
}
