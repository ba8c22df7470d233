/*
 * Wraps the view model's subtitle download in up to three attempts with growing pauses, passing
 * cancellation straight through and rethrowing the last error once every attempt fails.
 */
package app.player

import java.util.concurrent.CancellationException

class RetryingSubtitleDownload(
    private val host: PlayerViewModel,
    private val videoId: String,
    private val language: String,
    private val headers: Map<String, String>
) {
    suspend fun download(): Any? {
        var lastError: Exception? = null
        for (attempt in 0..2) {
            try {
                // videoId is passed as the url and language as the format.
                return downloadSubtitle(host, videoId, language, headers)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                lastError = error
                if (attempt < 2) {
                    // Waits 350 ms after the first failure and 700 ms after the second; no wait
                    // follows the third.
                    kotlinx.coroutines.delay(350L * (attempt + 1))
                }
            }
        }
        throw lastError ?: IllegalStateException("Subtitle download failed")
    }
}

// The view model's subtitle download, as this retry loop calls it.
private suspend fun downloadSubtitle(host: PlayerViewModel, url: String, format: String?, headers: Map<String, String>?) =
    host.downloadSubtitleText(url, format, headers)
