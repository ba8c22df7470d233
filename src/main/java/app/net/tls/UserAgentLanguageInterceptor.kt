/*
 * Behaves the same as UserAgentInterceptor2: it stamps User-Agent and Accept-Language on every
 * request before proceeding.
 */
package app.net.tls

import app.async.AppHelpers
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentLanguageInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val version = "1.1.1".ifBlank { "dev" }
        // Both headers overwrite any values the request already carried.
        val request = chain.request().newBuilder()
            .header("User-Agent", "Sysalin/$version")
            .header("Accept-Language", AppHelpers.acceptLanguage)
            .build()
        return chain.proceed(request)
    }
}
