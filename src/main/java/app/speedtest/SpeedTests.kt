package app.speedtest

import android.content.Context
import com.sysalin.tv.R
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import app.settings.BandwidthProbe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import org.json.JSONObject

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

private fun fetchText(url: String): String {
    val conn = URL(url).openConnection() as HttpURLConnection
    conn.connectTimeout = 5000
    conn.readTimeout = 15000
    try {
        if (conn.responseCode !in 200..299) throw IOException("HTTP ${conn.responseCode}")
        return conn.inputStream.bufferedReader().use { it.readText() }
    } finally {
        conn.disconnect()
    }
}

/** The download URLs of the speed-test service; a page without its script or token fails with its message. */
fun loadSpeedTestServers(context: Context): List<String> {
    val site = setting(context, "fast_url", "https://fast.com").trimEnd('/')
    val api = setting(context, "fast_api_url", "https://api.fast.com").trimEnd('/')
    val scriptPath = Regex("<script src=\"(/app-[^\"]+\\.js)\"").find(fetchText(site))?.groupValues?.get(1)
        ?: throw IOException(context.getString(R.string.network_fast_error_script_path_missing))
    val token = Regex("token:\"([^\"]+)\"").find(fetchText(site + scriptPath))?.groupValues?.get(1)
        ?: throw IOException(context.getString(R.string.network_fast_error_token_missing))
    val targets = JSONObject(fetchText("$api/netflix/speedtest/v2?https=true&token=$token&urlCount=5")).getJSONArray("targets")
    return List(targets.length()) { targets.getJSONObject(it).getString("url") }
}

/**
 * Downloads every URL at once until [deadlineMs]; gives the bytes read in all and the time taken
 * since [startMs], in milliseconds.
 */
suspend fun CoroutineScope.runSpeedTests(urls: List<String>, startMs: Long, deadlineMs: Long): Pair<Long, Long> {
    val bytes = urls.map { url -> async(Dispatchers.IO) { BandwidthProbe(url, deadlineMs)() } }.awaitAll().sum()
    return bytes to (System.currentTimeMillis() - startMs)
}
