/*
 * Fetches a server configuration document from a user-supplied URL on the IO dispatcher and
 * returns it as a Result. The URL is normalized and rejected if it matches the official backend's
 * host and port. Each failure becomes a DiscoveryException of a matching kind: a transport error,
 * a non-2xx status, an HTTPS request ending on plain HTTP, a missing body, or a body over 65536
 * bytes. Coroutine cancellation is rethrown rather than kept in the Result.
 */
package app.remote.discovery

import app.fetch.NoDelaySocketFactory
import com.sysalin.tv.domain.model.ServerConfiguration
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

class ServerConfigClient {
    /**
     * The whole call, including the body read, must finish within 15 s, even if each read stays
     * under its 10 s limit.
     */
    private val httpClient = OkHttpClient.Builder()
        .socketFactory(NoDelaySocketFactory.instance)
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .callTimeout(15, TimeUnit.SECONDS)
        .build()

    suspend fun fetchConfig(candidateUrl: String): Result<ServerConfiguration> = withContext(Dispatchers.IO) {
        runCatching {
            val normalizedUrl = ServerConfigUtils.normalizeUrl(candidateUrl)
            if (isOfficialEndpoint(normalizedUrl, "https://api.mediabox.example")) {
                throw DiscoveryException(DiscoveryFailure.OFFICIAL_SERVER)
            }

            val request = Request.Builder()
                .url(normalizedUrl)
                .header("Accept", "application/json")
                .header("User-Agent", "com.mediabox.tv/${"1.1.1".ifBlank { "dev" }}")
                .get()
                .build()
            val response = try {
                httpClient.newCall(request).execute()
            } catch (e: IOException) {
                throw DiscoveryException(DiscoveryFailure.CONNECTION_FAILED, cause = e)
            }

            response.use {
                if (!response.isSuccessful) {
                    throw DiscoveryException(DiscoveryFailure.HTTP_ERROR, statusCode = response.code)
                }
                // A request made over HTTPS must not end up on a plain HTTP URL
                if (normalizedUrl.startsWith("https://", ignoreCase = true) &&
                    response.request.url.scheme != "https") {
                    throw DiscoveryException(DiscoveryFailure.CONNECTION_FAILED)
                }
                val body = response.body ?: throw DiscoveryException(DiscoveryFailure.INVALID_DOCUMENT)
                val buffer = ByteArrayOutputStream()
                val chunk = ByteArray(8192)
                // Stop reading once the document has grown past the size limit
                body.byteStream().use { input ->
                    while (buffer.size() <= 65536) {
                        val read = input.read(chunk)
                        if (read < 0) break
                        buffer.write(chunk, 0, read)
                    }
                }
                if (buffer.size() > 65536) {
                    throw DiscoveryException(DiscoveryFailure.RESPONSE_TOO_LARGE)
                }

                ServerConfigUtils.parseConfig(normalizedUrl, buffer.toString(Charsets.UTF_8.name()))
            }
        }.onFailure { error ->
            if (error is CancellationException) throw error
        }
    }

    private fun isOfficialEndpoint(candidateUrl: String, backendUrl: String): Boolean {
        // An unparseable URL is not treated as official. It then fails at Request.Builder.url, and
        // runCatching captures that failure.
        val candidate = candidateUrl.toHttpUrlOrNull() ?: return false
        val official = backendUrl.trim().toHttpUrlOrNull() ?: return false
        // HttpUrl fills in default ports, so the official host with an explicit :443 matches,
        // while the same host over http (port 80) does not.
        return candidate.host.equals(official.host, ignoreCase = true) &&
            candidate.port == official.port
    }
}
