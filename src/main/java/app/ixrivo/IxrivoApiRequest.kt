/*
 * Describes one API call: HTTP method, path, query parameters, body, whether to authenticate,
 * retry policy and conflict flag.
 */
package app.ixrivo


data class IxrivoApiRequest(
    val method: HttpMethod,
    val path: String,
    val query: Map<String, String> = emptyMap(),
    val body: String = "",
    val requiresAuthentication: Boolean = true,
    val retryPolicy: IxrivoRetryPolicy = IxrivoRetryPolicy.TRANSIENT_FAILURES,
    val scrobbleStopConflictIsSuccess: Boolean = false
)
