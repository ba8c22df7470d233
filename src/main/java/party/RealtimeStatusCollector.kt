/*
 * Turns a realtime channel's status flow into a boolean callback, called once for each status the
 * flow emits.
 */
package party

import io.github.jan.supabase.realtime.RealtimeChannel
import kotlinx.coroutines.flow.FlowCollector

/** Reports whether each [RealtimeChannel.Status] is SUBSCRIBED. */
internal class RealtimeStatusCollector(private val onChange: (Boolean) -> Unit) :
    FlowCollector<RealtimeChannel.Status> {
    /**
     * Any status other than SUBSCRIBED reports false.
     */
    override suspend fun emit(value: RealtimeChannel.Status) = onChange(value == RealtimeChannel.Status.SUBSCRIBED)
}
