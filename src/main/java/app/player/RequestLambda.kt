/*
 * Packs several one-argument callbacks into one class, and the variant chosen at construction
 * picks which one runs. Variants 0 and 1 act on a focus-state argument: when its b() returns true
 * and both urlString and block are set, block receives urlString. Variants 2 to 5 forward
 * urlString, block and an HttpRequestBuilder to Ktor's SSE builder functions. The remaining
 * variants forward the same values to Ktor's websocket builder functions. Each of these returns
 * the builder's result unchanged.
 */
package app.player

import io.ktor.client.plugins.sse.BuildersKt
import io.ktor.client.request.HttpRequestBuilder

class RequestLambda : Function1<Any?, Any?> {
	// Selects which body invoke runs.
	val variant: Int
	val urlString: String?
	val block: Function1<Any?, Any?>?

	constructor(urlString: String?, variant: Int, block: Function1<Any?, Any?>?) {
		this.variant = variant
		this.urlString = urlString
		this.block = block
	}

	override fun invoke(o: Any?): Any? {
		when (variant) {
			0 -> {
				val focusState = o as b2.i0_2
				if ((focusState as b2.j0_2).b()) {
					val value = urlString
					// A null urlString or a null block turns the call into a no-op that still
					// returns Unit.
					if (value != null) {
						val callback = block
						if (callback != null) {
							callback(value)
						}
					}
				}
				return Unit
			}
			1 -> {
				val focusState = o as b2.i0_2
				if ((focusState as b2.j0_2).b()) {
					val value = urlString
					if (value != null) {
						val callback = block
						if (callback != null) {
							callback(value)
						}
					}
				}
				return Unit
			}
			2 -> {
				val requestBuilder = o as HttpRequestBuilder
				return BuildersKt.i(urlString, block, requestBuilder)
			}
			3 -> {
				val requestBuilder = o as HttpRequestBuilder
				return BuildersKt.v(urlString, block, requestBuilder)
			}
			4 -> {
				val requestBuilder = o as HttpRequestBuilder
				return BuildersKt.n(urlString, block, requestBuilder)
			}
			5 -> {
				val requestBuilder = o as HttpRequestBuilder
				return BuildersKt.a(urlString, block, requestBuilder)
			}
			6 -> {
				val requestBuilder = o as HttpRequestBuilder
				return io.ktor.client.plugins.websocket.BuildersKt.i(urlString, block, requestBuilder)
			}
			7 -> {
				val requestBuilder = o as HttpRequestBuilder
				return io.ktor.client.plugins.websocket.BuildersKt.c(urlString, block, requestBuilder)
			}
			else -> {
				// Every variant other than 0 to 7, including negative ones, lands here.
				val requestBuilder = o as HttpRequestBuilder
				return io.ktor.client.plugins.websocket.BuildersKt.n(urlString, block, requestBuilder)
			}
		}
	}
}
