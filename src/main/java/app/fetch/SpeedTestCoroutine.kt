/*
 * Measures download throughput for one URL. A ConfigHolder source is opened over the shared OkHttp
 * client, a warm-up is read, and then reading continues over a timed window while SpeedSampler
 * records sub-window speeds from the same byte counter. The result carries average Mbps, those
 * samples and ConfigHolder's clamp count. Any failure other than cancellation returns a zero-speed
 * result with a reason instead of throwing.
 */
package app.fetch

import android.net.Uri
import android.util.Log
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.okhttp.OkHttpDataSource
import app.player.ConfigHolder
import app.player.DataSourceFactories
import app.player.RangeBufferUtils
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SpeedTestCoroutine(
    private val connections: Int,
    private val sampleBytes: Long,
    private val readTimeout: Int,
    private val url: String,
    private val headers: Map<String, String>
) {
    suspend fun run(scope: CoroutineScope): ParallelPassResult {
        // Counter handed to the transfer listener; both read loops and SpeedSampler read it.
        val bytesDownloaded = AtomicLong(0)
        val listener = ByteCounterListener(bytesDownloaded)
        var source: ConfigHolder? = null
        var throughputJob: Job? = null

        return try {
            RangeBufferUtils.releaseSharedSource()
            val factory = OkHttpDataSource.Factory(DataSourceFactories.sharedHttpClient())
                .setDefaultRequestProperties(headers)
            val config = ConfigHolder(factory, connections, sampleBytes, readTimeout)
            config.addTransferListener(listener)
            source = config
            config.open(DataSpec(Uri.parse(url)))

            val buffer = ByteArray(65536)
            var eof = false

            // Warm-up: read up to 8 MB or for 750 ms before measuring
            val warmupStart = System.currentTimeMillis()
            while (!eof && bytesDownloaded.get() < 8 * 1024 * 1024L &&
                System.currentTimeMillis() - warmupStart < 750
            ) {
                if (config.read(buffer, 0, buffer.size) == -1) eof = true
            }

            // Taken after warm-up, so warm-up bytes are excluded from totalBytes.
            val startBytes = bytesDownloaded.get()
            val startTime = System.currentTimeMillis()
            // The 8 s cap is checked only after each read returns.
            val deadline = startTime + 8000L
            val samples = mutableListOf<Double>()
            val speedJob = scope.launch { SpeedSampler(bytesDownloaded, samples) }
            throughputJob = speedJob

            while (!eof) {
                val read = config.read(buffer, 0, buffer.size)
                if (read == -1) {
                    eof = true
                    break
                }
                val elapsed = System.currentTimeMillis() - startTime
                val transferred = bytesDownloaded.get() - startBytes
                // Stops early once 64 MB have moved and 2.5 s have passed; for example, 64 MB in 3
                // s gives about 179 Mbps.
                if (transferred >= 64 * 1024 * 1024L && elapsed >= 2500L) break
                if (System.currentTimeMillis() >= deadline) break
            }

            // Taken before cancelling the sampler, so time spent joining is not counted.
            val testTime = System.currentTimeMillis()
            speedJob.cancel()
            // join ensures the sampler no longer appends to samples before the list is copied.
            speedJob.join()

            // coerceAtLeast prevents division by zero when EOF arrives immediately.
            val elapsedMs = (testTime - startTime).coerceAtLeast(1L)
            val totalBytes = bytesDownloaded.get() - startBytes
            val clampedCount = ConfigHolder.clampedCount
            config.close()

            // Bits divided by ms×1000 gives megabits per second: 10,000,000 bytes in 2000 ms gives
            // 40 Mbps.
            ParallelPassResult(
                mbps = (totalBytes * 8.0) / (elapsedMs * 1000.0),
                subWindowMbps = samples.toList(),
                clampTrips = clampedCount
            )
        } catch (e: CancellationException) {
            // Rethrown so the caller's scope sees cancellation, not a failed pass.
            throw e
        } catch (e: Throwable) {
            Log.e("StreamSpeedTester", "Parallel measure failed (${connections}c/${sampleBytes / (1024*1024)}MB)", e)
            RangeBufferUtils.releaseSharedSource()
            RangeBufferUtils.releaseBuffers(sampleBytes)

            ParallelPassResult(
                mbps = 0.0,
                subWindowMbps = emptyList(),
                failureReason = "${e.javaClass.simpleName}${if (e.message.isNullOrBlank()) "" else ": ${e.message}"}"
            )
        } finally {
            // Runs on every path, including rethrown cancellation; any exception from closing the
            // source is ignored.
            throughputJob?.cancel()
            try { source?.close() } catch (_: Exception) {}
        }
    }
}
