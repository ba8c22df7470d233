/*
 * Runs a second, competing fetch of one chunk for a range request and races it against anything
 * else that may complete the same CompletableFuture. It stops before fetching if the future is
 * already done or cancelled, or if the request's started flag reads true. Otherwise it fetches
 * through ConfigHolder.fetchChunk and tries to complete the future with the segment. If the race
 * is lost, the buffer returns to the source's pool. Failures are logged and swallowed, and the
 * future is left as it was.
 */
package app.player;

import android.os.SystemClock;
import android.util.Log;

import app.sync.SelectorFunction;

import java.util.concurrent.CompletableFuture;

public final class ParallelChunkEscalation implements Runnable {
    public final CompletableFuture result;
    public final RequestState request;
    public final ConfigHolder source;
    public final long chunk;
    public final long startTime;

    public ParallelChunkEscalation(CompletableFuture result, RequestState request, ConfigHolder source, long chunk, long startTime) {
        this.result = result;
        this.request = request;
        this.source = source;
        this.chunk = chunk;
        this.startTime = startTime;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CompletableFuture result = this.result;
        RequestState request = this.request;
        ConfigHolder source = this.source;
        long chunk = this.chunk;
        long startTime = this.startTime;
        try {
            // This check is not atomic with complete below, so both fetches can still run to the
            // end; complete then decides which one is used.
            if (result.isDone() || result.isCancelled() || request.started.get()) {
                return;
            }
            SegmentHandle segment = source.fetchChunk(request, chunk, result, false);
            // complete returns true only for the first completer. The logged time is
            // elapsedRealtime milliseconds since startTime.
            if (result.complete(segment)) {
                Log.w("ParallelRangeDS", "RS_ESCALATE won chunk=" + chunk + " ms=" + (SystemClock.elapsedRealtime() - startTime));
                return;
            }
            // Another request already completed this chunk, so hand the buffer back.
            RangeBufferUtils.returnBuffer(segment.buffer, source.bufferPool, source.poolLimit);
            Log.i("ParallelRangeDS", "RS_ESCALATE lost chunk=" + chunk);
        } catch (Exception e) {
            Log.w("ParallelRangeDS", "RS_ESCALATE failed chunk=" + chunk + ": " + e.getMessage());
        } catch (OutOfMemoryError error) {
            SelectorFunction selector = ConfigHolder.DEFAULT_SELECTOR;
            RangeBufferUtils.releaseBuffers(request.sizeLimit);
            a2.r_2.C(new StringBuilder("RS_ESCALATE failed chunk=").append(chunk), ": chunk buffer OOM (contained)", "ParallelRangeDS");
        }
    }
}
