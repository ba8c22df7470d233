/*
 * Passes each request down the chain and, only if that throws SSLException, runs it synchronously
 * on the client in DataSourceFactories.secondaryInstance.
 */
package app.player

import javax.net.ssl.SSLException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

class SslRetryInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return try {
            // Other exceptions propagate unchanged.
            chain.proceed(request)
        } catch (cause: SSLException) {
            // Repeat the request on the fallback client when TLS fails
            val client = DataSourceFactories.secondaryInstance.value as OkHttpClient
            client.newCall(request).execute()
        }
    }
}
