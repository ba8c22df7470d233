package app.dispatch

import io.github.jan.supabase.realtime.RealtimeChannel
import io.github.jan.supabase.realtime.broadcastFlow
import kotlin.coroutines.Continuation
import kotlinx.serialization.json.JsonObject

/**
 * Suspend block of the lambda bucket, picked by [kind]. Kind 20 is a party
 * channel's event listener (PartyRealtimeChannel.joinChannel): each broadcast of [event] on
 * [channel] goes to [callback] with its payload. The completion slot is unused.
 */
class TaskLambda(
    val channel: Any?,
    val event: Any?,
    val callback: Any?,
    completion: Continuation<*>?,
    val kind: Int,
) : suspend (Any?) -> Unit {

    override suspend fun invoke(receiver: Any?) {
        when (kind) {
            20 -> {
                val event = event as String
                @Suppress("UNCHECKED_CAST")
                val callback = callback as (Any?, Any?) -> Any?
                (channel as RealtimeChannel).broadcastFlow<JsonObject>(event).collect { callback(event, it) }
            }
            else -> TODO("TaskLambda kind $kind")
        }
    }
}
