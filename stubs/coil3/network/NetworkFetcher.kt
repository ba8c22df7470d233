// Stand-in for coil3.network.NetworkFetcher (Coil 3): its factory keeps the HTTP call factory that image requests would go through.
package coil3.network

import coil3.fetch.Fetcher

class NetworkFetcher {
    class Factory(val networkClient: () -> Any) : Fetcher.Factory
}
