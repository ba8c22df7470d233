/*
 * Turns a PrivaViaHttpRequest into an OkHttp call and suspends until a response arrives. execute
 * first checks the request path and the configured base URL, then builds the URL and headers and
 * picks the body for the HTTP method. It enqueues the call on a client copy that does not follow
 * redirects, and links coroutine cancellation to the call.
 */
package app.privavia

import app.net.ResponseCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal class PrivaViaHttpClient(client: OkHttpClient, private val config: PrivaViaConfig) {
    // Redirects and connection retries are turned off for API calls.
    private val httpClient = client.newBuilder()
        .followRedirects(false)
        .followSslRedirects(false)
        .retryOnConnectionFailure(false)
        .build()

    suspend fun execute(request: PrivaViaHttpRequest): HttpResponse = suspendCancellableCoroutine { continuation ->
        require(request.path.startsWith('/') && !request.path.startsWith("//") && '?' !in request.path && '#' !in request.path)
        val baseUrl = config.baseUrl.toHttpUrl()
        // Plain HTTP is refused unless the host is a loopback name.
        require(baseUrl.isHttps || baseUrl.host in setOf("localhost", "127.0.0.1", "::1"))
        // The request path replaces the base URL's path, and the request's query pairs are the
        // only query parameters.
        val url = baseUrl.newBuilder()
            .encodedPath(request.path)
            .query(null)
            .fragment(null)
            .apply { request.query.forEach { (key, value) -> addQueryParameter(key, value) } }
            .build()
        val httpRequest = Request.Builder()
            .url(url)
            .header("Accept", "application/json")
            .header("User-Agent", "SampleClient/1.1.1")
            .apply {
                // The Authorization header is added only when a token is present.
                request.accessToken?.let { header("Authorization", "Bearer $it") }
                when (request.method) {
                    HttpMethod.GET -> get()
                    // A non-null headers map is sent as form fields; otherwise body is sent as
                    // JSON.
                    HttpMethod.POST, HttpMethod.PUT -> method(
                        request.method.name,
                        request.headers?.let {
                            FormBody.Builder().also { builder -> it.forEach { (key, value) -> builder.add(key, value) } }.build()
                        } ?: request.body.toRequestBody("application/json".toMediaType()),
                    )
                    HttpMethod.DELETE -> delete()
                }
            }
            .build()
        val call = httpClient.newCall(httpRequest)
        // Cancelling the coroutine cancels the in-flight call.
        continuation.invokeOnCancellation { call.cancel() }
        // The suspension ends only when ResponseCallback resumes the continuation.
        call.enqueue(ResponseCallback(continuation))
    }
}
