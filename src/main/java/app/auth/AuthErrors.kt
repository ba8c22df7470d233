/*
 * Groups auth helpers for logging and error handling: a shared request counter, a JSON media type,
 * readable strings for auth states and QR login codes, and a flattener for OkHttp headers. The
 * core is classifyError, which walks an exception's cause chain in a fixed order:
 * AuthHttpException first, then network and IO exception types, then Ktor client-request
 * exceptions, then keywords in the messages. Invalid-session decisions from status codes and
 * bodies are delegated to InvalidSessionRules. Anything the checks cannot place falls back to a
 * transient failure.
 */
package app.auth

import com.sysalin.tv.domain.model.AuthState

import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException

import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicLong

import javax.net.ssl.SSLException

import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/**
 * Shared auth helpers: request counter, JSON media type, state descriptions and
 * classification of errors into invalid-session or transient failures.
 */
object AuthErrors {
    /**
     * Atomic, so concurrent callers can increment it without locking; starts at zero.
     */
    val requestCounter = AtomicLong(0L)

    val jsonMediaType: MediaType = "application/json".toMediaType()

    /**
     * Returns the HTTP status code from the first [AuthHttpException] found in the throwable's
     * cause chain, or null if none is present.
     */
    fun findStatusCode(e: Throwable?): Int? {
        var cur: Throwable? = e
        // Stops at the first AuthHttpException; if the chain runs out, cur is null and the safe
        // cast below yields null.
        while (cur != null && cur !is AuthHttpException) cur = cur.cause
        return (cur as? AuthHttpException)?.statusCode
    }

    /**
     * An expression-bodied when with no else branch must cover every AuthState case; a null userId
     * prints as "(null)".
     */
    fun describeAuthState(state: AuthState): String = when (state) {
        AuthState.Loading -> "Loading"
        AuthState.SignedOut -> "SignedOut"
        is AuthState.FullAccount -> "FullAccount(${state.userId ?: "(null)"})"
    }

    /**
     * For example, null gives "QR_LOGIN" and 42 gives "QR_LOGIN[42]".
     */
    fun describeQrLogin(code: Long?): String {
        if (code == null) return "QR_LOGIN"
        return "QR_LOGIN[$code]"
    }

    /** Convert OkHttp headers to a Map, joining repeated values with ", ". */
    fun headersToMap(headers: Headers): Map<String, String> {
        // For example, a header sent twice with values a and b maps to "a, b".
        return headers.names().associateWith { name ->
            headers.values(name).joinToString(", ")
        }
    }

    fun classifyError(e: Exception): AuthErrorKind {
        // Starts with e itself; the lazy sequence is walked again by each check below.
        val throwables = generateSequence(e as Throwable) { it.cause }

        // An AuthHttpException anywhere in the chain decides the result on its own, from its
        // status and body.
        val http = throwables.filterIsInstance<AuthHttpException>().firstOrNull()
        if (http != null) {
            return if (InvalidSessionRules.isInvalidSession(
                    statusCode = http.statusCode,
                    body = http.body
                )
            ) AuthErrorKind.INVALID_SESSION else AuthErrorKind.TRANSIENT_FAILURE
        }

        // Timeouts, DNS, connect, TLS and server-response errors, plus any IOException, count as
        // transient.
        val isTransient = throwables.any {
            it is HttpRequestTimeoutException ||
                it is ServerResponseException ||
                it is UnknownHostException ||
                it is SocketTimeoutException ||
                it is ConnectException ||
                it is NoRouteToHostException ||
                it is SSLException ||
                it is java.io.IOException
        }
        if (isTransient) return AuthErrorKind.TRANSIENT_FAILURE

        val ktorClient = throwables.filterIsInstance<ClientRequestException>().firstOrNull()
        if (ktorClient != null) {
            // A Ktor 4xx is judged by its response status, with the exception message (or "" if
            // absent) standing in for the body.
            val status = ktorClient.response.status.value
            val body = ktorClient.message.orEmpty()
            return if (InvalidSessionRules.isInvalidSession(
                    statusCode = status,
                    body = body
                )
            ) AuthErrorKind.INVALID_SESSION else AuthErrorKind.TRANSIENT_FAILURE
        }

        // Lower-casing the joined messages makes the hint matching case-insensitive, so
        // "Invalid_Grant" matches "invalid_grant".
        val combined = throwables
            .mapNotNull { it.message }
            .joinToString(" ")
            .lowercase()

        val invalidSessionHints = listOf(
            "invalid refresh token",
            "refresh token is not valid",
            "refresh token not found",
            "refresh_token_not_found",
            "invalid_grant",
            "session not found",
            "session_not_found",
            "invalid session",
            "invalid token",
        )
        // Invalid-session hints are checked first, so a message containing both "invalid token"
        // and "timeout" is INVALID_SESSION.
        if (invalidSessionHints.any { combined.contains(it) }) return AuthErrorKind.INVALID_SESSION

        val transientHints = listOf(
            "timeout",
            "timed out",
            "unable to resolve host",
            "failed to connect",
            "connection reset",
            "connection refused",
            "network",
            "server error",
            "service unavailable",
            "502",
            "503",
            "504",
        )
        if (transientHints.any { combined.contains(it) }) return AuthErrorKind.TRANSIENT_FAILURE

        // Only positive evidence yields INVALID_SESSION; unmatched errors are treated as
        // transient.
        return AuthErrorKind.TRANSIENT_FAILURE
    }
}
