/*
 * Sets User-Agent to Sysalin/1.1.1 and Accept-Language from AppHelpers on every outgoing request,
 * then passes it down the chain.
 */
package app.net.tls

import app.async.AppHelpers
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor2 : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val version = "1.1.1".ifBlank { "dev" }
        // header() replaces any User-Agent set earlier instead of adding a second one.
        val request = chain.request().newBuilder()
            .header("User-Agent", "Sysalin/$version")
            .header("Accept-Language", AppHelpers.acceptLanguage)
            .build()
        return chain.proceed(request)
    }
}
