@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.privavia

import com.sysalin.tv.data.local.resumedValue
import com.sysalin.tv.data.local.runInFrame
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The tokens a profile's PrivaVia calls carry, for the account [scope]. */
data class PrivaViaAuthorization(val scope: AccountScope, val tokens: PrivaViaTokens) {
    val profileId: Int get() = scope.profileId
}

/**
 * PrivaVia sign-in of a profile's account: the device-code sign-in (a code the user enters on
 * another device, polled until approved) and the tokens, refreshed before they expire or when the
 * API refuses them.
 */
class AuthProvider internal constructor(
    private val http: PrivaViaHttpClient,
    private val store: PrivaViaAccountRepository,
    val config: PrivaViaConfig,
    private val clock: () -> Long = System::currentTimeMillis,
) {
    private val mutex = Mutex()
    private val json = Json { ignoreUnknownKeys = true; coerceInputValues = true }

    /** Asks for a device code for [scope] and keeps it; the session says what the user is shown. */
    suspend fun startDeviceSignIn(scope: AccountScope): DeviceSession {
        if (config.clientId.isBlank()) throw PrivaViaApiException(AuthErrorCode.MISSING_CLIENT)
        val response = post("/oauth/device/code", buildJsonObject { put("client_id", config.clientId) }.toString())
        if (response.status !in 200..299) throw HttpException(response.status, response.errorCode)
        val device = decode(PrivaViaDeviceResponse.serializer(), response)
        val deviceCode = device.deviceCode ?: throw PrivaViaApiException(AuthErrorCode.INVALID_RESPONSE)
        val userCode = device.userCode ?: throw PrivaViaApiException(AuthErrorCode.INVALID_RESPONSE)
        val uri = device.verificationUri ?: throw PrivaViaApiException(AuthErrorCode.INVALID_RESPONSE)
        val expiresIn = device.expiresIn?.takeIf { it > 0 } ?: throw PrivaViaApiException(AuthErrorCode.INVALID_RESPONSE)
        val interval = device.interval.coerceAtLeast(1)
        val now = clock()
        val session = DeviceSession(userCode, uri, device.verificationUriComplete ?: uri, now + expiresIn * 1000, interval, now + interval * 1000L)
        store.save(scope, store.read(scope).copy(session = session, deviceCode = deviceCode))
        return session
    }

    /**
     * Polls the running device sign-in of [scope] once: true once approved (its tokens kept), false
     * while the user has not answered (the next poll time moves on, further after a slow_down).
     * An expired or denied code ends the sign-in with CODE_EXPIRED or ACCESS_DENIED.
     */
    suspend fun pollDeviceSignIn(scope: AccountScope): Boolean {
        val stored = store.read(scope)
        val session = stored.session
        val deviceCode = stored.deviceCode
        if (session == null || deviceCode == null || session.expiresAtEpochMs <= clock()) {
            endSignIn(scope)
            throw PrivaViaApiException(AuthErrorCode.CODE_EXPIRED)
        }
        val response = post(
            "/oauth/device/token",
            buildJsonObject { put("code", deviceCode); put("client_id", config.clientId) }.toString(),
        )
        if (response.status in 200..299) {
            store.save(scope, PrivaViaStoredAuth(tokens = tokensOf(response)))
            return true
        }
        when (response.errorCode) {
            "authorization_pending", "slow_down" -> {
                val interval = if (response.errorCode == "slow_down") session.intervalSeconds + 5 else session.intervalSeconds
                store.save(scope, stored.copy(session = session.copy(intervalSeconds = interval, nextPollAtEpochMs = clock() + interval * 1000L)))
                return false
            }
            "expired_token" -> { endSignIn(scope); throw PrivaViaApiException(AuthErrorCode.CODE_EXPIRED) }
            "access_denied" -> { endSignIn(scope); throw PrivaViaApiException(AuthErrorCode.ACCESS_DENIED) }
            else -> throw HttpException(response.status, response.errorCode)
        }
    }

    /**
     * The tokens for [scope]'s calls, refreshed first when they expire within a minute or are the
     * ones the API just refused ([refusedAccessToken]). A signed-out scope, or a refresh the API
     * refuses, ends in AUTHORIZATION_REVOKED.
     */
    suspend fun authorize(scope: AccountScope, refusedAccessToken: String?): PrivaViaAuthorization = mutex.withLock {
        val tokens = store.read(scope).tokens ?: throw PrivaViaApiException(AuthErrorCode.AUTHORIZATION_REVOKED)
        if (tokens.accessToken != refusedAccessToken && tokens.expiresAtEpochMs - clock() > 60_000L) {
            return@withLock PrivaViaAuthorization(scope, tokens)
        }
        val response = post(
            "/oauth/token",
            buildJsonObject {
                put("grant_type", "refresh_token")
                put("refresh_token", tokens.refreshToken)
                put("client_id", config.clientId)
            }.toString(),
        )
        if (response.status == 400 || response.status == 401) {
            store.updateIfAccount(scope, AuthErrorCode.AUTHORIZATION_REVOKED, tokens.accessToken)
            throw PrivaViaApiException(AuthErrorCode.AUTHORIZATION_REVOKED)
        }
        if (response.status !in 200..299) throw HttpException(response.status, response.errorCode)
        val refreshed = tokensOf(response)
        store.save(scope, store.read(scope).copy(tokens = refreshed))
        PrivaViaAuthorization(scope, refreshed)
    }

    /** The tokens of [scope], refreshed first when they are due (as [authorize] without a refused token). */
    suspend fun refreshAuthorization(scope: AccountScope): PrivaViaAuthorization = authorize(scope, null)

    /** [refreshAuthorization] in its lowered form (frame: MutexAcquireContinuation, which keeps the scope and the lock). */
    fun runLocked(scope: Any?, continuation: Continuation<Any?>): Any? {
        if (continuation is MutexAcquireContinuation && continuation.stepIndex < 0) {
            continuation.stepIndex -= Int.MIN_VALUE
            return resumedValue(continuation.resultValue)
        }
        val body: suspend () -> Any? = { refreshAuthorization(scope as AccountScope) }
        val frame = (continuation as? ContinuationImpl)?.let { MutexAcquireContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.mutex = scope as AccountScope
        frame.lockHolder = mutex
        return runInFrame(frame, body)
    }

    /**
     * Signs [scope] out: its tokens are revoked at the API (when it holds any) and its stored
     * account is cleared on the device whatever the answer. True when there was nothing to revoke
     * or the API confirmed it.
     */
    suspend fun revoke(scope: AccountScope): Boolean {
        val tokens = store.read(scope).tokens
        store.save(scope, PrivaViaStoredAuth())
        if (tokens == null) return true
        val response = runCatching {
            post("/oauth/revoke", buildJsonObject { put("token", tokens.accessToken); put("client_id", config.clientId) }.toString())
        }.getOrNull()
        return response != null && response.status in 200..299
    }

    private fun endSignIn(scope: AccountScope) = store.save(scope, store.read(scope).copy(session = null, deviceCode = null))

    private fun tokensOf(response: PrivaViaHttpResponse): PrivaViaTokens {
        val body = decode(PrivaViaTokenResponse.serializer(), response)
        val access = body.accessToken?.takeIf { it.isNotBlank() } ?: throw PrivaViaApiException(AuthErrorCode.INVALID_RESPONSE)
        val refresh = body.refreshToken?.takeIf { it.isNotBlank() } ?: throw PrivaViaApiException(AuthErrorCode.INVALID_RESPONSE)
        val expiresIn = body.expiresIn?.takeIf { it > 0 } ?: throw PrivaViaApiException(AuthErrorCode.INVALID_RESPONSE)
        return PrivaViaTokens(access, refresh, clock() + expiresIn * 1000)
    }

    private fun <T> decode(serializer: kotlinx.serialization.KSerializer<T>, response: PrivaViaHttpResponse): T =
        runCatching { json.decodeFromString(serializer, response.body) }
            .getOrElse { throw PrivaViaApiException(AuthErrorCode.INVALID_RESPONSE) }

    private suspend fun post(path: String, body: String): PrivaViaHttpResponse =
        http.execute(PrivaViaHttpRequest(HttpMethod2.POST, path, body = body))
}
