/*
 * Bridges an OkHttp call to a suspended coroutine. Each outcome resumes the continuation once,
 * either with the I/O failure or with a PrivaViaHttpResponse built from the response. The isActive
 * checks leave an already cancelled continuation alone.
 */
package app.net

import app.privavia.PrivaViaHttpResponse
import java.io.IOException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/** Resumes [continuation] with the answer of an OkHttp call: status, body and headers, or its I/O failure. */
internal class ResponseCallback(private val continuation: CancellableContinuation<PrivaViaHttpResponse>) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        if (continuation.isActive) continuation.resumeWith(Result.failure(e))
    }

    override fun onResponse(call: Call, response: Response) {
        // Any exception thrown while reading the body resumes the caller as a failure.
        val result = runCatching {
            response.use {
                val headers = LinkedHashMap<String, String>()
                // When a header name repeats, only its first value is kept.
                it.headers.forEach { (name, value) -> headers.putIfAbsent(name, value) }
                PrivaViaHttpResponse(it.code, it.body?.string().orEmpty(), headers)
            }
        }
        if (continuation.isActive) continuation.resumeWith(result)
    }
}
