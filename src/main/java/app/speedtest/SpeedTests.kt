package app.speedtest

import android.content.Context
import app.player.StallWatchdog
import kotlinx.coroutines.CoroutineScope

/*
 * The network tests' servers. The download test asks the speed-test service (fast.com) for its
 * download targets: its page names a script, the script holds the API token, the API lists the
 * targets. The latency test times a small page. The service addresses are settings (the app's
 * "speed_test" preferences), so a local server can stand in for them.
 */

private const val PREFS = "speed_test"

private fun setting(context: Context, key: String, default: String): String =
    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null) ?: default

/** The page the latency test times. */
fun latencyUrl(context: Context): String = setting(context, "latency_url", "https://cloudflare.com/cdn-cgi/trace")

/** The speed-test service's page, which names the script holding its token (ServerSpeedTestCoroutine kind 1). */
fun speedTestSite(context: Context): String = setting(context, "fast_url", "https://fast.com").trimEnd('/')

/** The speed-test service's API, which lists the download targets. */
fun speedTestApi(context: Context): String = setting(context, "fast_api_url", "https://api.fast.com").trimEnd('/')

/**
 * Downloads every URL at once until [deadlineMs]; gives the bytes read in all and the time taken
 * since [startMs], in milliseconds (StallWatchdog.measure).
 */
suspend fun CoroutineScope.runSpeedTests(urls: List<String>, startMs: Long, deadlineMs: Long): Pair<Long, Long> =
    StallWatchdog().measure(this, ArrayList(urls), startMs, deadlineMs)
