package app.ixrivo

import java.io.IOException
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Sends [IxrivoApiRequest]s to the Ixrivo API at [baseUrl], read per request: the app's client id
 * and name/version go with every request, the loaded profile's token (or the one handed in) with
 * those that need an account. Requests under TRANSIENT_FAILURES are tried up to three times.
 */
class ApiClientContext(
    val configuration: IxrivoApiConfiguration,
    val httpClient: IxrivoHttpClient,
    val authStore: IxrivoAuthStore,
    private val baseUrl: () -> String = { configuration.baseUrl },
) {
    /**
     * The reply, whatever its status, except that a request needing an account throws
     * [ApiErrorException] when none is signed in (NOT_AUTHENTICATED) or Ixrivo refuses its token
     * (UNAUTHORIZED). A 409 on a request marked scrobbleStopConflictIsSuccess counts as 200.
     */
    suspend fun execute(request: IxrivoApiRequest, authorization: IxrivoAuthorization?): IxrivoRawHttpResponse {
        val token = authorization?.accessToken ?: authStore.currentState.accessToken
        if (request.requiresAuthentication && token.isNullOrBlank()) {
            throw ApiErrorException(AuthSource.NOT_AUTHENTICATED, null)
        }
        val headers = buildMap {
            put("Content-Type", "application/json")
            put("X-Client-Id", configuration.clientId)
            put("User-Agent", "${configuration.appName}/${configuration.appVersion}")
            if (!token.isNullOrBlank()) put("Authorization", "Bearer $token")
        }
        val http = IxrivoHttpRequest(url(request), headers, request.body, request.method.name, httpClient)
        var attempt = 1
        while (true) {
            val response = try {
                withContext(Dispatchers.IO) { http.execute() }
            } catch (e: IOException) {
                if (attempt >= MAX_ATTEMPTS) throw e
                null
            }
            if (response != null) {
                val transient = response.status == 429 || response.status >= 500
                if (!transient || attempt >= MAX_ATTEMPTS) {
                    if (response.status == 401 && request.requiresAuthentication) {
                        throw ApiErrorException(AuthSource.UNAUTHORIZED, null)
                    }
                    if (response.status == 409 && request.scrobbleStopConflictIsSuccess) return response.copy(status = 200)
                    return response
                }
            }
            delay(RETRY_DELAY_MS * attempt)
            attempt++
        }
    }

    private fun url(request: IxrivoApiRequest): String = buildString {
        append(baseUrl().trimEnd('/'))
        append(request.path)
        request.query.entries.forEachIndexed { index, (name, value) ->
            append(if (index == 0) '?' else '&')
            append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"))
        }
    }

    private companion object {
        const val MAX_ATTEMPTS = 3
        const val RETRY_DELAY_MS = 1_000L
    }
}
