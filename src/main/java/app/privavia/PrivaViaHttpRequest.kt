/*
 * Describes one HTTP call: its method, path, query, body, headers and limit key.
 */
package app.privavia

internal class PrivaViaHttpRequest(
    val method: HttpMethod2,
    val path: String,
    val query: Map<String, String> = emptyMap(),
    val body: String = "",
    val headers: Map<String, String>? = null,
    val cacheKey: String? = null,
    val limitKey: String = "public",
    val accessToken: String? = null,
) {
    val isGet: Boolean = method == HttpMethod2.GET

    /**
     * Prints only the method, leaving the path, body, headers and access token out of the text.
     */
    override fun toString(): String = "PrivaViaHttpRequest(method=$method)"
}
