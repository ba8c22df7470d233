package app.player

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/** The HTTP client the player's stream probes (UrlMetaResolver) share, made on first use. */
object HttpClientProvider {
    private val shared: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(12, TimeUnit.SECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .build()
    }

    fun client(): OkHttpClient = shared
}
