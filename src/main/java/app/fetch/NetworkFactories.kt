/*
 * Builds ImageFetcher instances. createDefault passes the OkHttpClient constructor and
 * CacheStrategy.DEFAULT into create. create wraps the call factory in a CallFactoryAdapter and
 * supplies a per-context connectivity checker factory.
 */
package app.fetch

import android.content.Context
import android.net.ConnectivityManager
import app.catalog.CallFactoryAdapter
import app.image.ImageFetcher
import app.image.NoConnectivity
import coil3.network.CacheStrategy
import coil3.network.ConnectivityChecker
import okhttp3.OkHttpClient

object NetworkFactories {

    fun createDefault(): ImageFetcher = create(
        callFactory = ::OkHttpClient,
        cacheStrategy = { CacheStrategy.DEFAULT }
    )

    fun create(
        callFactory: () -> Any,
        cacheStrategy: () -> Any
    ): ImageFetcher = ImageFetcher(
        callAdapter      = CallFactoryAdapter(callFactory),
        cacheStrategy    = cacheStrategy,
        connectivityFactory  = ::imageConnectivityChecker
    )

    /**
     * Falls back to NoConnectivity.instance when the context yields no ConnectivityManager.
     */
    private fun imageConnectivityChecker(context: Context): ConnectivityChecker =
        (context.getSystemService(ConnectivityManager::class.java))?.let { cm ->
                ConnectivityCheckerImpl(cm)
        } ?: NoConnectivity.instance
}
