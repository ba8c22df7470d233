/*
 * Coalesces subtitle render requests on its own handler thread. submitRequest stamps each request
 * with a rising ticket and swaps it into pendingRequest, so any request not yet taken is replaced
 * and counted as superseded. It then queues message 1 for the handler. The handler exists only
 * after start, so requests submitted earlier are ignored.
 */
package app.subtitle.render

import android.os.Handler
import android.os.HandlerThread
import app.player2.AssHandler
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicLongArray
import java.util.concurrent.atomic.AtomicReference

internal class AssLorranoThread(
    val assHandler: AssHandler,
    val acquireSlots: () -> SlotAllocator?,
    val useGlSlots: Boolean,
    val glTakenSlot: () -> Int,
    val stateGeneration: () -> Long,
    val onFrameReady: (RenderRequest) -> Unit
) : HandlerThread("AssLorranoThread", -4) {
    val pendingRequest = AtomicReference<TimedRange?>(null)
    val lock = Object()
    val requestSeq = AtomicLong(0L)
    var pendingPost = false
    var handler: Handler? = null
    var frameResult: SlotAllocator? = null
    var lastRequestNs = 0L
    var dropCount = 0
    @Volatile
    var supersededCount = 0L
    @Volatile
    var readyCount = 0L
    @Volatile
    var uploadCount = 0L
    @Volatile
    var waitCount = 0L
    @Volatile
    var renderCount = 0L
    @Volatile
    var presentCount = 0L
    @Volatile
    var errorCount = 0L
    var lastStateGen = Long.MIN_VALUE
    var lastAcquired = Long.MIN_VALUE
    val counters = AtomicLongArray(5)
    @Volatile
    var lastReadySeq = Long.MIN_VALUE
    var lastPresentNs = Long.MIN_VALUE
    var lastLeadNs = -4611686018427387904L

    override fun start() {
        super.start()
        // The looper exists only once super.start() has run, so the handler must be built after
        // it.
        handler = Handler(looper, androidx.media3.exoplayer.source.SourceMessageCallback(this, 3))
    }

    fun submitRequest(srcTimeNs: Long, ptsNs: Long) {
        val handler = handler ?: return
        synchronized(lock) {
        }
        val ticket = requestSeq.incrementAndGet()
        val previous = pendingRequest.getAndSet(TimedRange(srcTimeNs, srcTimeNs, ptsNs, ticket))
        if (previous != null) {
            supersededCount++
        }
        // Removing before sending keeps at most one message 1 queued, however many requests arrive
        // before it runs.
        handler.removeMessages(1)
        handler.sendEmptyMessage(1)
    }
}
