/*
 * Forces Cache-Control to no-store on every 4xx or 5xx response, replacing any value the server
 * sent, so error replies are not cached; other responses pass through unchanged.
 */
package app.net.tls

import okhttp3.Interceptor
import okhttp3.Response

class ErrorNoStoreInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code in 400..599) {
            return response.newBuilder()
                .header("Cache-Control", "no-store")
                .build()
        }
        return response
    }
}
