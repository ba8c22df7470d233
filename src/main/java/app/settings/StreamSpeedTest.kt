/*
 * Measures a stream's download speed in stages and reports each result through Compose state
 * holders. One baseline fetch on the IO dispatcher must give a positive speed. Parallel runs with
 * 1, 4, 8 and 16 connections then follow in turn, and status is set before each run.
 */
package app.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import app.fetch.ParallelSpeedFetch
import app.fetch.SpeedTestFetch
import com.sysalin.tv.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun runSpeedTest(
    streamUrl: String,
    headers: Map<String, String>,
    context: Context,
    defaultError: String,
    baselineSpeed: MutableState<Double?>,
    parallel1Speed: MutableState<Double?>,
    parallel4Speed: MutableState<Double?>,
    parallel8Speed: MutableState<Double?>,
    parallel16Speed: MutableState<Double?>,
    errorMessage: MutableState<String?>,
    status: MutableState<String?>
) {
    // All results are cleared first so values from an earlier run never show beside new ones.
    baselineSpeed.value = null
    parallel1Speed.value = null
    parallel4Speed.value = null
    parallel8Speed.value = null
    parallel16Speed.value = null
    errorMessage.value = null

    try {
        status.value = "Baseline"
        val baseline = withContext(Dispatchers.IO) {
            SpeedTestFetch(streamUrl, headers).invoke()
        }
        baselineSpeed.value = baseline
        // A baseline of 0.0 is stored before returning, so the zero shows alongside the connection
        // error.
        if (baseline <= 0.0) {
            errorMessage.value = context.getString(R.string.stream_test_error_connection)
            status.value = "Error"
            return
        }

        // Each parallel run downloads 16 MiB in total
        status.value = "Parallel1"
        parallel1Speed.value = ParallelSpeedFetch.run(streamUrl, headers, 16777216L, 1).mbps

        status.value = "Parallel4"
        parallel4Speed.value = ParallelSpeedFetch.run(streamUrl, headers, 16777216L, 4).mbps

        status.value = "Parallel8"
        parallel8Speed.value = ParallelSpeedFetch.run(streamUrl, headers, 16777216L, 8).mbps

        status.value = "Parallel16"
        parallel16Speed.value = ParallelSpeedFetch.run(streamUrl, headers, 16777216L, 16).mbps

        status.value = "Done"
    } catch (e: Exception) {
        // Results from stages that already finished stay set; defaultError is used when the
        // exception has no localized message.
        errorMessage.value = e.localizedMessage ?: defaultError
        status.value = "Error"
    }
}
