/*
 * OkHttp interceptor that retries a request once, with a 3-second connect and 4-second read
 * timeout, when the first attempt times out.
 */
package app.di

import okhttp3.Interceptor
import okhttp3.Response
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

class TimeoutRetryInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            // Only SocketTimeoutException triggers the retry; other exceptions, and a timeout on
            // the retry itself, reach the caller.
            return chain.proceed(chain.request())
        } catch (e: SocketTimeoutException) {
            // Retry once with explicit connect and read timeouts.
            return chain
                .withConnectTimeout(3, TimeUnit.SECONDS)
                .withReadTimeout(4, TimeUnit.SECONDS)
                .proceed(chain.request())
        }
    }
}
