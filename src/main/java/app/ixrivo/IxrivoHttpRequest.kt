/*
 * Turns a URL, header map, string body and method name into an OkHttp request, runs it
 * synchronously on the shared client, and copies the status, body text and headers into a raw
 * response value.
 */
package app.ixrivo

import episodemap.readBodyString
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal class IxrivoHttpRequest(
    private val url: String,
    private val headers: Map<String, String>,
    private val body: String,
    private val method: String,
    private val client: IxrivoHttpClient
) {
    fun execute(): IxrivoRawHttpResponse {
        val request = Request.Builder().url(url).apply {
            headers.forEach { (name, value) -> header(name, value) }
            // The body is encoded with the JSON media type for every method, but the GET branch
            // never attaches it, so only POST and DELETE send it.
            val requestBody = body.toRequestBody(IxrivoHttpClient.JSON_MEDIA_TYPE)
            when (method) {
                "GET" -> get()
                "POST" -> post(requestBody)
                "DELETE" -> delete(requestBody)
                else -> throw IllegalArgumentException("Unsupported Ixrivo method")
            }
        }.build()
        // `use` closes the response once it has been read, and a header that appears more than
        // once becomes a single comma-joined entry.
        return client.client.newCall(request).execute().use { response ->
            IxrivoRawHttpResponse(
                status = response.code,
                body = response.body.readBodyString(),
                headers = response.headers.toMultimap().mapValues { (_, values) ->
                    values.joinToString(",")
                }
            )
        }
    }
}
