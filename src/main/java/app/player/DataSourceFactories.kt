/*
 * Builds OkHttp-backed Media3 data source factories for playback that all start from one lazily
 * created shared client. createDataSourceFactory goes through createHttpDataSourceFactory, which
 * cleans the header map and then calls buildHttpClient to derive a client with an optional longer
 * read timeout and a header interceptor. The cleaned headers also become default request
 * properties.
 */
package app.player

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol

/** Shared OkHttp client and DataSource.Factory helpers for playback. */
@OptIn(UnstableApi::class)
object DataSourceFactories {
    @JvmField
    val defaults = TrustAllCertificates()

    @JvmField
    val state = TrustAllHostnameVerifier()

    @JvmField
    val primaryInstance = lazy(LazyClientFactory(1))

    @JvmField
    val secondaryInstance = lazy(LazyClientFactory(2))

    @JvmField
    val clientInstance = lazy(LazyClientFactory(3))

    @JvmStatic
    fun createDataSourceFactory(context: Context, defaultHeaders: Map<String, String>): DefaultDataSource.Factory {
        // Passing false keeps the shared client's read timeout.
        return DefaultDataSource.Factory(context, createHttpDataSourceFactory(defaultHeaders, false))
    }

    @JvmStatic
    fun buildHttpClient(defaultHeaders: Map<String, String>, longReadTimeout: Boolean): OkHttpClient {
        // newBuilder starts from the shared client's settings, so the result differs only in
        // timeout, interceptor, pool and protocols.
        val builder = sharedHttpClient().newBuilder()
        if (longReadTimeout) {
            builder.readTimeout(65L, TimeUnit.SECONDS)
        }
        // Range is left to the data source; all other headers are added by the interceptor.
        val headers = LinkedHashMap<String, String>()
        for ((name, value) in defaultHeaders) {
            if (!name.equals("Range", ignoreCase = true)) {
                headers[name] = value
            }
        }
        if (headers.isNotEmpty()) {
            builder.addNetworkInterceptor(HeaderInterceptor(headers))
        }
        // Only HTTP/1.1 is offered, and every client built here uses
        // PerformanceHelper.connectionPool.
        return builder.connectionPool(PerformanceHelper.connectionPool).protocols(listOf(Protocol.HTTP_1_1)).build()
    }

    @JvmStatic
    fun createHttpDataSourceFactory(defaultHeaders: Map<String, String>, longReadTimeout: Boolean): HttpDataSourceFactory {
        // Trims names and values and drops pairs that end up empty or are named Range in any case;
        // e.g. {" Referer ":"x", "Range":"bytes=0-", "A":" "} becomes {Referer=x}. If two names
        // become equal after trimming, toMap keeps the last one.
        val headers = defaultHeaders.mapNotNull { (key, value) ->
            val name = key.trim()
            val headerValue = value.trim()
            if (name.isEmpty() || headerValue.isEmpty() || name.equals("Range", ignoreCase = true)) {
                null
            } else {
                name to headerValue
            }
        }.toMap()
        val client = buildHttpClient(headers, longReadTimeout)
        val factory = OkHttpDataSource.Factory(client)
        factory.setDefaultRequestProperties(headers)
        // The check ignores case, so a caller's "user-agent" also stops the fixed value from being
        // set.
        if (headers.keys.none { it.equals("User-Agent", ignoreCase = true) }) {
            factory.setUserAgent("Mozilla/5.0 (Linux; Android 13; Android TV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
        }
        return HttpDataSourceFactory(factory)
    }

    @JvmStatic
    fun sharedHttpClient(): OkHttpClient {
        return clientInstance.value as OkHttpClient
    }
}
