/*
 * Measures latency and then download speed, publishing progress to the Compose states passed in.
 * Each run first stores a memory snapshot, sets the latency phase and clears the ping, speed and
 * error left by a previous run. The latency result is written before the download phase begins.
 * loadServerSpeeds fetches the server list, repeats each entry four times and runs the tests under
 * a ten-second deadline; any exception ends the run in the Error phase.
 */
package app.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import app.speedtest.latencyUrl
import app.player.ServerSpeedTestCoroutine
import app.speedtest.runSpeedTests
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

// Runs the latency test, then the download test, publishing each phase and result to the states
internal class SpeedTestRunner(
    val context: Context,
    val fallbackMessage: String,
    val statusState: MutableState<Any?>,
    val phaseState: MutableState<Any?>,
    val pingState: MutableState<Any?>,
    val speedState: MutableState<Any?>,
    val errorState: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        statusState.value = DeviceMemory.snapshot(context)
        phaseState.value = SpeedTestState.TestingLatency
        pingState.value = null
        speedState.value = null
        errorState.value = null
        try {
            val pingTimes = Ref.LongRef()
            withContext(Dispatchers.IO) { PingLatencyLambda(pingTimes, latencyUrl(context)).run() }
            // Integer division of the accumulated total by 3; for example, a total of 151 gives
            // 50.
            val avgPing = pingTimes.element / 3
            pingState.value = avgPing

            phaseState.value = SpeedTestState.TestingDownload
            val download = withContext(Dispatchers.IO) { context.loadServerSpeeds() }

            // With download = (5_000_000, 4_000), 5_000_000 × 8 / (4_000 × 1000) = 10.0; if first
            // counts bytes and second milliseconds, this is megabits per second. A zero or
            // negative second yields 0.0 instead of dividing by zero.
            speedState.value = if (download.second > 0) {
                download.first.toDouble() * 8.0 / (download.second.toDouble() * 1000.0)
            } else {
                0.0
            }
            phaseState.value = SpeedTestState.Done
        } catch (e: Exception) {
            // An exception without a localized message falls back to the caller's text.
            errorState.value = e.localizedMessage ?: fallbackMessage
            phaseState.value = SpeedTestState.Error
        }
    }
}

internal suspend fun Context.loadServerSpeeds() = run {
    // The download URLs come from the speed-test job (kind 1: page, script, token, target list).
    @Suppress("UNCHECKED_CAST")
    val serverSpeeds = withContext(Dispatchers.IO) { ServerSpeedTestCoroutine(this@loadServerSpeeds, 1).invoke(this) as List<String> }
    // The deadline is ten seconds from now, read just before startMs, so both refer to nearly the
    // same moment.
    val itemDeadlineMs = System.currentTimeMillis() + 10_000L
    val startMs = System.currentTimeMillis()
    // Every server is measured four times.
    val jobs = serverSpeeds.flatMap { element -> List(4) { element } }
    // coroutineScope returns only after every coroutine launched in it has finished.
    coroutineScope { runSpeedTests(jobs, startMs, itemDeadlineMs) }
}
