package party

import dd.JsonObject
import app.dispatch.ClearCredentialsBlock
import app.dispatch.MultiDispatchFunction
import app.dispatch.TaskLambda
import io.github.jan.supabase.realtime.PresenceJoinConfig
import io.github.jan.supabase.realtime.Realtime
import io.github.jan.supabase.realtime.RealtimeChannel
import io.github.jan.supabase.realtime.RealtimeChannelBuilder
import io.github.jan.supabase.realtime.channel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import util2.HashCombiner

// Supabase Realtime wrapper for a watch party: joins the private `watch-party:{partyId}`
// channel and listens on the party events.
class PartyRealtimeChannel(val realtime: Realtime, val partyId: String, val memberId: String) {

    private var channel: RealtimeChannel? = null
    private var jobs: List<Job> = emptyList()

    /**
     * Listeners are cancelled and the field cleared before removal, so sendEvent stops at once;
     * removal failures are swallowed. Repeat calls are harmless.
     */
    suspend fun leaveChannel() {
        jobs.forEach { it.cancel() }
        jobs = emptyList()
        val active = channel ?: return
        channel = null
        runCatching { realtime.removeChannel(active) }
    }

    /** The joined channel, while there is one. */
    val realtimeChannel: RealtimeChannel? get() = channel

    /**
     * Joins the channel: each party event's payload goes to [callbackManager], each presence
     * change's joined and left members (keyed by member id) to [onMemberChange], and every status
     * change to [onStatusChange] (true once SUBSCRIBED).
     */
    suspend fun joinChannel(scope: CoroutineScope, callbackManager: PartyCallbackAdapter, onMemberChange: PartyCallbackAdapter, onStatusChange: (Boolean) -> Unit) {
        val topic = HashCombiner.concat("watch-party:", partyId)
        val newChannel = realtime.channel(topic) {
            isPrivate = true
            broadcast { receiveOwnBroadcasts = false }
            // Presence for this channel is keyed by the member id (MultiDispatchFunction kind 13).
            @Suppress("UNCHECKED_CAST")
            presence(MultiDispatchFunction(this@PartyRealtimeChannel, 13) as PresenceJoinConfig.() -> Unit)
        }
        // Stored before subscribing so leaveChannel can remove a channel that never finished
        // subscribing.
        channel = newChannel

        // UNDISPATCHED runs each listener until its first suspension before subscribe is called:
        // one per PARTY_EVENTS entry, plus the two below.
        val eventJobs = PARTY_EVENTS.map { event -> scope.launch(start = CoroutineStart.UNDISPATCHED, block = TaskLambda(newChannel, event, callbackManager, null, 20)) }
        jobs = eventJobs + scope.launch(start = CoroutineStart.UNDISPATCHED, block = ClearCredentialsBlock(16, newChannel, onMemberChange, null)) + scope.launch(start = CoroutineStart.UNDISPATCHED, block = ClearCredentialsBlock(17, newChannel, onStatusChange, null))

        // blockUntilSubscribed = false returns without waiting; until the status reaches
        // SUBSCRIBED, sendEvent drops events.
        yield()
        newChannel.subscribe(blockUntilSubscribed = false)
    }

    suspend fun sendEvent(event: String, payload: JsonObject) {
        val activeChannel = channel ?: return
        // Events are dropped, not queued, before subscription and after leaving.
        if (activeChannel.status.value != RealtimeChannel.Status.SUBSCRIBED) return
        activeChannel.broadcast(event, payload)
    }

    companion object {
        val PARTY_EVENTS = listOf("state", "state_request", "status", "control", "member_joined", "member_left", "ended", "media", "stream")
    }
}
