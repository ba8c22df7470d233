/*
 * Resumes a suspended coroutine from an OkHttp callback. A failure resumes it with an exception,
 * which becomes a CancellationException when the call was cancelled. A response is read into a
 * RangeResponse or null after its status and Content-Range start are checked against the requested
 * offset. Bytes are copied only while the shared RangeStats budget still has time and bytes left.
 */
package app.subtitle

import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class RangeResponseCallback(
	private val continuation: CancellableContinuation<RangeResponse?>,
	private val expectRange: Boolean,
	private val requestOffset: Long,
	private val length: Int,
	private val budget: RangeStats,
	private val allowPartial: Boolean
) : Callback {
	override fun onFailure(call: Call, error: IOException) {
		// A continuation that is already cancelled or resumed must not be resumed again.
		if (!continuation.isActive) return
		if (call.isCanceled()) {
			continuation.resumeWithException(
				CancellationException("Cancelled embedded index HTTP request").apply {
					initCause(error)
				}
			)
		} else {
			continuation.resumeWithException(error)
		}
	}

	override fun onResponse(call: Call, response: Response) {
		// The unread response is closed so its connection is released when nobody is waiting.
		if (!continuation.isActive) {
			response.close()
			return
		}

		runCatching {
			response.use(::readRange)
		}.onSuccess { result ->
			if (continuation.isActive) continuation.resume(result)
		}.onFailure { error ->
			if (continuation.isActive) {
				if (call.isCanceled() && error !is CancellationException) {
					continuation.resumeWithException(
						CancellationException("Cancelled embedded index HTTP request").apply {
							initCause(error)
						}
					)
				} else {
					continuation.resumeWithException(error)
				}
			}
		}
	}

	// Bytes still allowed under the 24 MiB download cap
	private fun remainingBytes(budget: RangeStats): Long =
		(25_165_824L - budget.bytesDownloaded).coerceAtLeast(0L)

	private fun readRange(response: Response): RangeResponse? {
		if (!response.isSuccessful) return null
		if (expectRange && response.code != 206) return null
		// A 200 reply to a nonzero offset would start at byte 0, so it is rejected.
		if (requestOffset > 0L && response.code != 206) return null

		val range = ProtoReader.parseContentRange(response.header("Content-Range"))
		if (response.code == 206) {
			if (range == null || range.start != requestOffset) return null
		}

		val body = response.body ?: return null

		val out = ByteArray(length)
		var offset = 0
		val input = body.byteStream()
		// Example: for length 1000 with 400 bytes left in the budget, at most 400 bytes are read
		// before the loop stops.
		while (offset < length && budget.remainingMillis() > 0L && remainingBytes(budget) > 0L) {
			val bytesToRead = minOf(length - offset, remainingBytes(budget).coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
			if (bytesToRead <= 0) break
			val read = input.read(out, offset, bytesToRead)
			if (read < 0) break
			if (read == 0) continue
			offset += read
			budget.bytesDownloaded += read.toLong()
		}

		// A read that produced no bytes always gives null; a short read is kept only when
		// allowPartial is set.
		if (offset == 0 || (!allowPartial && offset != length)) return null
		val data = if (offset == out.size) out else out.copyOf(offset)
		val total = range?.total ?: if (response.code == 200) {
			response.header("Content-Length")?.toLongOrNull()
		} else {
			null
		}
		return RangeResponse(data, total)
	}
}
