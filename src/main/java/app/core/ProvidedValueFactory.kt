/*
 * Maps an integer kind to a value and builds a fresh object on every invoke with no caching, so
 * kind 21 yields a new HTTP client per call. Kinds that no branch matches return an empty list.
 * Kind 25 has no value and always throws.
 */
package app.core

import app.di.SplashBackground
import app.di.TimeoutRetryInterceptor
import app.fetch.NoDelaySocketFactory
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.domain.model.CardDepthStyle
import java.time.format.DateTimeFormatterBuilder
import java.util.concurrent.TimeUnit
import network.AppDns
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

/** Produces the value selected by [kind] each time it is invoked. */
class ProvidedValueFactory(private val kind: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Kind 0 is the default for LocalDefaultFlag, which resolves to false.
                LocalDefaultFlag
                return false
            }
            9 -> return CardDepthStyle()
            10 -> return Unit
            // Handles offsets such as +01:00, with Z for zero; case-insensitive parsing also
            // accepts z.
            11 -> return DateTimeFormatterBuilder().parseCaseInsensitive().appendOffsetId().toFormatter()
            // No colons, and minutes and seconds appear only when non-zero, e.g. +01:30 prints as
            // +0130; zero prints as Z.
            12 -> return DateTimeFormatterBuilder().parseCaseInsensitive().appendOffset("+HHmmss", "Z").toFormatter()
            // Always hour and minute, e.g. +0530, with zero printed as +0000.
            13 -> return DateTimeFormatterBuilder().parseCaseInsensitive().appendOffset("+HHMM", "+0000")
                .toFormatter()
            20 -> return SplashBackground()
            21 -> {
                SysalinApplication.current
                val dispatcher = Dispatcher()
                // Permits 32 concurrent requests overall and 16 per host; further calls wait in
                // the dispatcher queue.
                dispatcher.maxRequests = 32
                dispatcher.maxRequestsPerHost = 16
                val builder = OkHttpClient.Builder().dispatcher(dispatcher).dns(AppDns(1))
                    .socketFactory(NoDelaySocketFactory.instance)
                val unit = TimeUnit.SECONDS
                // Connect waits 4 s and reads wait 5 s, while 8 s caps the whole call, redirects
                // included.
                return builder.connectTimeout(4L, unit).readTimeout(5L, unit).callTimeout(8L, unit)
                    .addInterceptor(TimeoutRetryInterceptor()).followRedirects(true).followSslRedirects(true).build()
            }
            // Invoking this kind always throws.
            25 -> throw IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present")
            // Kinds 1, 2, 3, 4, 5, 6, 7, 8, 14, 15, 16, 17, 18, 19, 22, 23, 24, 26, 27, 28 stand in left-out ProvidedValueFactoryPending.kt: they need names that are not in the build.
            1, 2, 3, 4, 5, 6, 7, 8, 14, 15, 16, 17, 18, 19, 22, 23, 24, 26, 27, 28 -> TODO("ProvidedValueFactory kind $kind: see ProvidedValueFactoryPending.kt")
            else -> return emptyList<Any?>()
        }
    }
}
