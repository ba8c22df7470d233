package party

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

    /**
     * Updates this device's presence in the party state and restarts
     * the presence job for the new value.
     */
    suspend fun WatchPartyManager.updatePreview(
        status: PartyMemberStatus,
        name: String?,
        positionSeconds: Long?,
    ) {
        // Without an active party there is no state to update and no presence to push.
        val party = _partyState.value.party ?: return
        val self = party.memberId
        val next = PartyPresence(self, status, name, positionSeconds)
        // nothing to do when the presence is unchanged
        if (next == localPresence) return
        localPresence = next
        if (status == PartyMemberStatus.Ready) seenMembers.remove(self)
        _partyState.update { state ->
            val cur = state.party ?: return@update state
            // Keyed by this member's id, so the entry is replaced rather than duplicated.
            state.copy(party = cur.copy(partyPresence = cur.partyPresence + (self to next)))
        }
        // The earlier push is cancelled before starting a new one, so an older presence does not
        // race the newer one.
        presenceJob?.cancel()
        presenceJob = sessionScope?.launch { pushPresence(next) }
    }
