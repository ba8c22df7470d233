package app.privavia

/**
 * A PrivaVia call that failed: its HTTP [statusCode] (null when no answer came), the API's
 * [errorCode], and, when rate limited, the epoch millis it may go again ([privaViaEndpoint], the
 * name the account sync (PrivaViaSyncNow) reads it by into the sync state's retry time).
 */
class HttpException(
    val statusCode: Int?,
    val errorCode: String? = null,
    retryAfterMillis: Long? = null,
) : Exception("PrivaVia request failed: ${statusCode ?: errorCode}") {
    constructor(status: Int?, retryAfterMillis: Long?) : this(status, null, retryAfterMillis)

    val privaViaEndpoint: Long? = retryAfterMillis
}
