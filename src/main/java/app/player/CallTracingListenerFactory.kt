/*
 * Gives OkHttp one CallTimingListener per call, numbered from a shared AtomicLong whose first id
 * is 1. It also holds shared call records and a recent-event log, which reset empties.
 */
package app.player

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import okhttp3.Call
import okhttp3.EventListener

object CallTracingListenerFactory : EventListener.Factory {
    val callCounter = AtomicLong(0)
    val sequence = AtomicInteger(0)
    val callRecords = ConcurrentHashMap<String, CallRecord>()
    val recentEvents = ConcurrentLinkedDeque<String>()

    @Volatile
    var currentCallId: String? = null

    /**
     * callCounter is left untouched, so call ids keep rising across resets, while sequence returns
     * to 0.
     */
    fun reset() {
        recentEvents.clear()
        currentCallId = null
        sequence.set(0)
        callRecords.clear()
    }

    fun getRecordedEvents(): List<String> = recentEvents.toList()

    override fun create(call: Call): EventListener {
        val callId = callCounter.incrementAndGet()
        return CallTimingListener(callId)
    }
}
