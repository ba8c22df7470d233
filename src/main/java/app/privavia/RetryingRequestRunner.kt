/*
 * Sends PrivaViaHttpClient requests one at a time under a mutex and keeps a map from rate-limit
 * key to the time that key's block ends. Each attempt drops expired blocks, refuses a key that is
 * still blocked, and then sends the request. A GET gets up to three attempts, with exponential
 * back-off after transport failures and 5xx gateway statuses; any other request gets one attempt.
 * Rate-limit headers or a 429 status record a new reset time, and a 429 is thrown as
 * HttpException. transferResetTime moves one key's block onto another key under the same lock.
 */
package app.privavia

import app.fetch.DelayedAction
import app.util2.AppUtils
import java.io.IOException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class RetryingRequestRunner(
    private val engine: PrivaViaHttpClient,
) {
    private val clock: () -> Long = { System.currentTimeMillis() }
    private val sleeper = DelayedAction
    private val mutex = Mutex()
    /**
     * Values are epoch milliseconds; until then, requests with that limitKey throw 429 without
     * being sent.
     */
    private val activeLimits = mutableMapOf<String, Long>()

    suspend fun transferResetTime(sourceKey: String, targetKey: String) = mutex.withLock {
        // The later reset wins: a source at 5000 and a target at 3000 leave the target at 5000.
        activeLimits.remove(sourceKey)?.let { currentReset ->
            activeLimits[targetKey] = maxOf(currentReset, activeLimits[targetKey] ?: 0L)
        }
    }

    suspend fun executeWithRetry(
        request: PrivaViaHttpRequest,
        refreshAccess: () -> Unit,
    ): PrivaViaHttpResponse = mutex.withLock {
        var attempt = 0
        val maxAttempts = if (request.isGet) 3 else 1

        while (attempt < maxAttempts) {
            refreshAccess()
            val currentTime = clock()
            activeLimits.entries.removeAll { (_, resetTime) -> resetTime <= currentTime }
            activeLimits[request.limitKey]?.let { resetAt ->
                throw HttpException(429, resetAt)
            }

            val response = try {
                engine.execute(request)
            } catch (_: IOException) {
                refreshAccess()
                if (attempt == maxAttempts - 1) {
                    throw HttpException(null, "transport_failure")
                }
                // The first failure waits 1000 ms and the second waits 2000 ms; a third failure on
                // a GET throws instead.
                sleeper.invoke(1000L shl attempt)
                attempt++
                continue
            }
            refreshAccess()

            val retryAfterMillis = response.header("Retry-After")?.let { headerValue ->
                AppUtils.parseRetryAfterMillis(clock(), headerValue)
            }
            val isRateLimited = response.status == 429 || response.header("X-RateLimit-Remaining")?.toLongOrNull() == 0L
            if (isRateLimited) {
                // Block this key until the latest known reset time, at least one second from now
                val resetFromHeaders = response.header("X-RateLimit-Reset")?.toLongOrNull()?.let { resetSeconds ->
                    if (resetSeconds in 1..(Long.MAX_VALUE / 1000)) resetSeconds * 1000 else null
                }
                val minimumReset = clock() + 1_000L
                val resolvedReset = retryAfterMillis ?: resetFromHeaders ?: (clock() + 60_000L)
                // With neither Retry-After nor X-RateLimit-Reset present, the key is blocked until
                // 60 s from now.
                activeLimits[request.limitKey] = maxOf(minimumReset, maxOf(resolvedReset, resetFromHeaders ?: 0L))
            }

            if (response.status == 429) {
                throw HttpException(429, activeLimits[request.limitKey])
            }

            if (!request.isGet) {
                return@withLock response
            }

            val shouldRetry = response.status in setOf(500, 502, 503, 504)
            if (!shouldRetry || attempt >= maxAttempts - 1) {
                return@withLock response
            }

            // Retry-After 8 s ahead on attempt 0 gives 8000 ms, which is over the 5000 ms cap, so
            // the call throws instead of waiting.
            val retryDelay = maxOf(
                1_000L shl attempt,
                (retryAfterMillis ?: 0L) - clock(),
            )
            if (retryDelay > 5_000L) {
                throw HttpException(response.status, retryAfterMillis = retryAfterMillis)
            }
            sleeper.invoke(retryDelay)
            attempt++
        }

        throw HttpException(null, "request_failed")
    }
}
