/*
 * Asks a player service on loopback port 9529 to seek to the given position with one GET request,
 * and returns true only for HTTP 200.
 */
package playback

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException

class SeekToRequest(private val position: Long) {

    fun send(): Boolean {
        return try {
            val url = URL(
                "http://127.0.0.1:9529/ZidooVideoPlay/seekTo?positon=$position"
            )
            val connection = url.openConnection() as HttpURLConnection
            connection.apply {
                // The 1.5 s connect timeout and 2 s read timeout limit how long send blocks its
                // calling thread.
                connectTimeout = 1500
                readTimeout = 2000
                requestMethod = "GET"
            }
            try {
                val responseCode = connection.responseCode
                val success = responseCode == 200
                if (!success) {
                    Log.w("ZidooPlayerMonitor", "seekTo failed with code $responseCode")
                }
                success
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so that a coroutine calling send still cancels; any other
            // exception is logged and reported as false.
            if (e is CancellationException) throw e
            Log.w("ZidooPlayerMonitor", "seekTo failed", e)
            false
        }
    }
}
