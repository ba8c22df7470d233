package app.player

import java.util.concurrent.TimeUnit
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Protocol

/**
 * The playback HTTP client that the data sources share, built on first use. It is
 * LazyClientFactory id 3 (left-out LazyClientFactoryPending.kt) less its DNS, socket factory,
 * event listener and SSL retry, which are not in the build.
 */
object DataSourceProvider {
    private val client by lazy {
        val dispatcher = Dispatcher().apply {
            maxRequests = 64
            maxRequestsPerHost = 32
        }
        OkHttpClient.Builder()
            .dispatcher(dispatcher)
            .protocols(listOf(Protocol.HTTP_1_1))
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(true)
            .build()
    }

    @JvmStatic
    fun getSharedHttpClient(): OkHttpClient = client
}
