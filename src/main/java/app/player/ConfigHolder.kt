package app.player

import android.net.Uri
import android.os.SystemClock
import androidx.media3.common.C
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.upstream.Allocation
import app.sync.SelectorFunction
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * The parallel range reader (log tag ParallelRangeDS): the bytes of a request are fetched as chunks of
 * [bufferPool] bytes, up to [connections] at once, each over its own source of [upstreamFactory], into
 * pooled buffers that read hands on in order. A chunk still missing after [readTimeoutMs] is fetched a
 * second time (ParallelChunkEscalation); the first fetch to finish wins. A chunk that comes back short
 * is the last one.
 */
class ConfigHolder(
    private val upstreamFactory: DataSource.Factory,
    private val connections: Int,
    @JvmField val bufferPool: Long,
    private val readTimeoutMs: Int,
) : DataSource {
    /** Returned buffers kept for reuse under the [bufferPool] key. */
    @JvmField val poolLimit: Int = connections
    private val listeners = mutableListOf<TransferListener>()
    private var request: RequestState? = null
    private var dataSpec: DataSpec? = null
    private var endPosition = C.LENGTH_UNSET.toLong()
    private var position = 0L
    private var nextChunk = 0L
    private var currentChunk = -1L
    private var current: SegmentHandle? = null

    override fun addTransferListener(transferListener: TransferListener) {
        listeners.add(transferListener)
    }

    override fun open(dataSpec: DataSpec): Long {
        listeners.forEach { it.onTransferInitializing(this, dataSpec, true) }
        val state = RequestState(dataSpec.uri, dataSpec.httpRequestHeaders, bufferPool, 1, bufferPool.toInt())
        synchronized(sharedLock) { sharedSource = state }
        request = state
        this.dataSpec = dataSpec
        position = dataSpec.position
        endPosition = if (dataSpec.length == C.LENGTH_UNSET.toLong()) C.LENGTH_UNSET.toLong() else dataSpec.position + dataSpec.length
        nextChunk = dataSpec.position / bufferPool
        currentChunk = -1L
        current = null
        repeat(connections) { schedule(state) }
        listeners.forEach { it.onTransferStart(this, dataSpec, true) }
        return dataSpec.length
    }

    private fun schedule(state: RequestState) {
        val chunk = nextChunk
        if (endPosition != C.LENGTH_UNSET.toLong() && chunk * bufferPool >= endPosition) return
        nextChunk++
        val result = CompletableFuture<SegmentHandle>()
        state.fetchedRanges[chunk] = result
        state.pendingRanges[chunk] = SystemClock.elapsedRealtime()
        executor.execute {
            try {
                val segment = fetchChunk(state, chunk, result, true)
                // An escalated fetch won the chunk first: this buffer goes back to the pool.
                if (!result.complete(segment)) RangeBufferUtils.returnBuffer(segment.buffer, bufferPool, poolLimit)
            } catch (e: Throwable) {
                result.completeExceptionally(e)
            }
        }
    }

    /**
     * Reads chunk [chunk] of [request] into a pooled buffer; the handle's offset is the number of bytes
     * read. The fetch stops early once [result] is done, since another fetch has won it.
     */
    fun fetchChunk(request: RequestState, chunk: Long, result: CompletableFuture<*>, primary: Boolean): SegmentHandle {
        val item = pools[bufferPool]?.pollFirst()?.also {
            it.refCount.set(1)
            it.recycleAction.set(null)
        } ?: PooledItem(ByteBuffer.allocate(bufferPool.toInt()))
        val bytes = item.buffer.array()
        val source = upstreamFactory.createDataSource()
        var filled = 0
        try {
            source.open(DataSpec(request.redirectUri ?: request.requestUri, chunk * bufferPool, bufferPool, request.requestHeaders))
            while (filled < bytes.size && !result.isDone) {
                val read = source.read(bytes, filled, bytes.size - filled)
                if (read == -1) break
                filled += read
            }
        } catch (e: HttpDataSource.InvalidResponseCodeException) {
            // 416: the chunk starts past the end of the resource, so it is empty.
            if (e.responseCode != 416) throw e
        } finally {
            source.close()
        }
        if (primary) {
            val now = SystemClock.elapsedRealtime()
            if (request.firstByteTime == 0L) request.firstByteTime = now
            request.lastByteTime = now
        }
        return SegmentHandle(item, filled)
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        val state = request ?: throw IOException("not open")
        if (length == 0) return 0
        if (endPosition != C.LENGTH_UNSET.toLong() && position >= endPosition) return C.RESULT_END_OF_INPUT
        var segment = current
        val chunk = position / bufferPool
        if (segment == null || chunk != currentChunk) {
            segment?.let { finishChunk(state, currentChunk, it) }
            segment = awaitChunk(state, chunk)
            current = segment
            currentChunk = chunk
            schedule(state)
        }
        val inChunk = (position - chunk * bufferPool).toInt()
        var count = minOf(length, segment.offset - inChunk)
        if (endPosition != C.LENGTH_UNSET.toLong()) count = minOf(count.toLong(), endPosition - position).toInt()
        if (count <= 0) return C.RESULT_END_OF_INPUT
        System.arraycopy(segment.buffer.buffer.array(), inChunk, buffer, offset, count)
        position += count
        dataSpec?.let { spec -> listeners.forEach { it.onBytesTransferred(this, spec, true, count) } }
        return count
    }

    private fun awaitChunk(state: RequestState, chunk: Long): SegmentHandle {
        val result = state.fetchedRanges[chunk] ?: throw IOException("chunk $chunk not requested")
        val startTime = SystemClock.elapsedRealtime()
        try {
            return try {
                result.get(readTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
            } catch (_: TimeoutException) {
                executor.execute(ParallelChunkEscalation(result, state, this, chunk, startTime))
                result.get()
            }
        } catch (e: ExecutionException) {
            throw e.cause as? IOException ?: IOException(e.cause)
        }
    }

    private fun finishChunk(state: RequestState, chunk: Long, segment: SegmentHandle) {
        state.fetchedRanges.remove(chunk)
        state.pendingRanges.remove(chunk)
        RangeBufferUtils.returnBuffer(segment.buffer, bufferPool, poolLimit)
    }

    override fun getUri(): Uri? = request?.requestUri

    override fun close() {
        val state = request ?: return
        current?.let { finishChunk(state, currentChunk, it) }
        current = null
        request = null
        dataSpec?.let { spec -> listeners.forEach { it.onTransferEnd(this, spec, true) } }
        RangeBufferUtils.closeAll(state, poolLimit)
        synchronized(sharedLock) { if (sharedSource === state) sharedSource = null }
    }

    companion object {
        /** Makes a pool's deque on first use. */
        @JvmField val DEFAULT_SELECTOR = SelectorFunction(22)
        /** Clamp trips of the readers (the speed test reports them); no file shows what trips one, so none is counted here. */
        @Volatile @JvmField var clampedCount = 0
        val pools = ConcurrentHashMap<Long, ConcurrentLinkedDeque<PooledItem>>()
        val sharedLock = Any()
        /** The request of the reader opened last. */
        @Volatile var sharedSource: RequestState? = null
        private val executor = Executors.newCachedThreadPool { r -> Thread(r, "ParallelRangeDS").apply { isDaemon = true } }

        /** This reader allocates heap buffers only; a native allocation is freed by the allocator that made it. */
        fun releaseAllocation(allocation: Allocation) {}
    }
}
