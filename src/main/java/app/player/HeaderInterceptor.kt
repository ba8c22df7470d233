/*
 * An OkHttp interceptor that copies every entry of a fixed header map onto each outgoing request.
 */
package app.player

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(val headers: LinkedHashMap<String, String>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        // header() replaces any existing value with that name.
        headers.forEach { (key, value) -> request.header(key, value) }
        return chain.proceed(request.build())
    }
}
