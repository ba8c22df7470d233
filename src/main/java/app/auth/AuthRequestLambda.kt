/*
 * Runs one prepared auth request, reads the whole body, reports it to the optional listener, logs
 * a redacted timing line, then returns it or throws on a non-success status.
 */
package app.auth

import android.os.SystemClock
import android.util.Log
import app.text.TextFormatter
import app.timing.AuthResponseListener
import app.timing.BodyRedactor
import okhttp3.OkHttpClient
import okhttp3.Request

class AuthRequestLambda(
    private val client: OkHttpClient,
    private val request: Request,
    private val listener: AuthResponseListener?,
    private val endpoint: String,
    private val accountId: String,
    private val sessionId: String,
    private val requestId: Long,
    private val attemptTag: String,
    private val startTimeMs: Long,

) {

    suspend fun run(): AuthResponse = client.newCall(request).execute().use { resp ->
        val responseBody = resp.body
        val contentType = responseBody?.contentType()?.toString()
        // Read once into a string and reused below, since an OkHttp body can be consumed only
        // once; no body gives an empty string.
        val bodyString = responseBody?.string() ?: ""
        listener?.onResponse(endpoint, accountId, sessionId, resp.code, resp.isSuccessful, HeaderConverter.toMap(resp.headers), bodyString, contentType)
        val httpCode = resp.code
        val isSuccess = resp.isSuccessful
        val byteSize = bodyString.length
        // startTimeMs must come from elapsedRealtime, the same clock, for this difference to hold.
        val elapsed = SystemClock.elapsedRealtime() - startTimeMs
        val redactedBody = BodyRedactor.redact(bodyString) ?: ""
        Log.d("AuthManager", "auth response #${requestId} attempt=${attemptTag} endpoint=${endpoint} http=${httpCode} success=${isSuccess} bodyBytes=${byteSize} elapsedMs=${elapsed} body=${TextFormatter.truncateText(redactedBody)}")
        // Listener and log run first, so failed responses are reported too.
        if (!isSuccess) throw AuthHttpException(endpoint, httpCode, bodyString)
        AuthResponse(httpCode, bodyString)
    }
}
