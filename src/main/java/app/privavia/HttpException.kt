package app.privavia

/**
 * A PrivaVia call that failed: its HTTP [statusCode] (null when no answer came), the API's
 * [errorCode], and, when rate limited, the epoch millis it may go again ([retryAfterMillis]).
 */
class HttpException(
    val statusCode: Int?,
    val errorCode: String? = null,
    val retryAfterMillis: Long? = null,
) : Exception("PrivaVia request failed: ${statusCode ?: errorCode}") {
    constructor(status: Int?, retryAfterMillis: Long?) : this(status, null, retryAfterMillis)
}
