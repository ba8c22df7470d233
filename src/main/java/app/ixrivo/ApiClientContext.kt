@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ixrivo

import com.sysalin.tv.data.local.resumedValue
import com.sysalin.tv.data.local.runInFrame
import java.io.IOException
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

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
     * [execute] in its lowered form (frame: LockContinuation, which keeps the request, its
     * authorization and the attempts made). The body hands its outcome back as a Result, rethrown
     * here, as is a failure the frame was resumed with.
     */
    fun execute(request: IxrivoApiRequest?, authorization: IxrivoAuthorization?, continuation: Continuation<Any?>): Any? {
        if (continuation is LockContinuation && continuation.stateBits < 0) {
            continuation.stateBits -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val frame = (continuation as? ContinuationImpl)?.let { LockContinuation(this, it) }
        frame?.owner = request
        frame?.source = authorization
        val body: suspend () -> Any? = {
            try {
                Result.success(send(request!!, authorization, frame))
            } catch (e: Throwable) {
                Result.failure<IxrivoRawHttpResponse>(e)
            }
        }
        val outcome = runInFrame(frame ?: continuation, body)
        return if (outcome === COROUTINE_SUSPENDED) outcome else resumedValue(outcome)
    }

    /**
     * The reply, whatever its status, except that a request needing an account throws
     * [ApiErrorException] when none is signed in (NOT_AUTHENTICATED) or Ixrivo refuses its token
     * (UNAUTHORIZED). A 409 on a request marked scrobbleStopConflictIsSuccess counts as 200.
     */
    private suspend fun send(request: IxrivoApiRequest, authorization: IxrivoAuthorization?, frame: LockContinuation?): IxrivoRawHttpResponse {
        val token = authorization?.accessToken ?: authStore.currentState.accessToken
        if (request.requiresAuthentication && token.isNullOrBlank()) {
            throw ApiErrorException(IxrivoAuthError.NOT_AUTHENTICATED, null)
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
            frame?.attempts = attempt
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
                        throw ApiErrorException(IxrivoAuthError.UNAUTHORIZED, null)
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

/** Sends [request] as [ApiClientContext] does (the reply, or the error it throws), through its lowered form. */
suspend fun ApiClientContext.execute(request: IxrivoApiRequest, authorization: IxrivoAuthorization?): IxrivoRawHttpResponse =
    suspendCoroutineUninterceptedOrReturn<Any?> { execute(request, authorization, it) } as IxrivoRawHttpResponse
