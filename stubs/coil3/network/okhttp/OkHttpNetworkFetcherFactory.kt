// Stand-in for coil3.network.okhttp.OkHttpNetworkFetcherFactory (Coil 3): a network fetcher factory over an OkHttp client, made when first asked for.
package coil3.network.okhttp

import coil3.network.NetworkFetcher
import okhttp3.OkHttpClient

fun OkHttpNetworkFetcherFactory(callFactory: () -> OkHttpClient = { OkHttpClient() }): NetworkFetcher.Factory {
    val client by lazy(callFactory)
    return NetworkFetcher.Factory { client }
}
