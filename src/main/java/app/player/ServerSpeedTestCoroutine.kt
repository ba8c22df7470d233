/*
 * Runs one of two jobs selected by appKey. With key 1 it makes three HTTP GETs in sequence and
 * returns an ArrayList<String> of speed test download URLs. Any other key shows a short failure
 * toast and returns Unit, so callers must check the type of the result.
 */
package app.player

import android.content.Context
import android.widget.Toast
import app.speedtest.speedTestApi
import app.speedtest.speedTestSite
import com.sysalin.tv.R
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope

class ServerSpeedTestCoroutine(
    val appContext: Context,
    val appKey: Int,
) : suspend (CoroutineScope) -> Any? {
    /**
     * A connection error, a non-success status that makes inputStream throw IOException, or a
     * missing regex match each ends invoke with an exception.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (appKey) {
            1 -> {
                // Each request depends on the previous one: page, then script path, then token,
                // then the target list.
                // The service's addresses are the app's speed_test settings (fast.com and api.fast.com unless set).
                val site = speedTestSite(appContext)
                val url = URL(site)
                val connection = url.openConnection() as HttpURLConnection
                connection.connectTimeout = 10000
                connection.readTimeout = 15000
                connection.setRequestProperty("User-Agent", "Mozilla/5.0")
                val page = connection.inputStream.bufferedReader().use { it.readText() }
                connection.disconnect()
                // Group 1 holds only the path of the first script src that starts with /app and
                // ends in .js. It begins with a slash and is appended directly to site.
                val scriptPath = Regex("<script src=\"(/app[^\"]+\\.js)\"").find(page)?.groupValues?.get(1) ?: throw Exception(appContext.getString(R.string.network_fast_error_script_path_missing))

                val scriptConnection = URL("${site}${scriptPath}").openConnection() as HttpURLConnection
                scriptConnection.connectTimeout = 10000
                scriptConnection.readTimeout = 30000
                scriptConnection.setRequestProperty("User-Agent", "Mozilla/5.0")
                val script = scriptConnection.inputStream.bufferedReader().use { it.readText() }
                scriptConnection.disconnect()
                // The token is the first quoted value after token: in the script text, and it goes
                // into the query string unchanged.
                val token = Regex("token:\"([^\"]+)\"").find(script)?.groupValues?.get(1) ?: throw Exception(appContext.getString(R.string.network_fast_error_token_missing))

                // urlCount=15 asks for fifteen targets, but the loop below takes as many as the
                // response actually contains.
                val apiConnection = URL("${speedTestApi(appContext)}/netflix/speedtest/v2?https=true&token=${token}&urlCount=15").openConnection() as HttpURLConnection
                apiConnection.connectTimeout = 5000
                apiConnection.readTimeout = 10000
                apiConnection.setRequestProperty("User-Agent", "Mozilla/5.0")
                val response = apiConnection.inputStream.bufferedReader().use { it.readText() }
                apiConnection.disconnect()

                // Collect the download URLs of all speed test targets.
                val targets = de.c_2(response).e("targets")
                val urls = ArrayList<String>()
                for (index in 0 until targets.c.size) {
                    urls.add(targets.b(index).f("url"))
                }
                return urls
            }

            else -> {
                val appContext = this.appContext
                val string = appContext.getString(R.string.servers_watched_failed)
                // Toast.show needs a thread with a Looper, while the HTTP calls in key 1 cannot
                // run on the main thread.
                Toast.makeText(appContext, string, Toast.LENGTH_SHORT).show()
                return Unit
            }
        }
    }
}
