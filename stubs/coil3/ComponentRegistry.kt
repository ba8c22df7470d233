// Stand-in for coil3.ComponentRegistry (Coil 3): the fetcher factories an ImageLoader was given, in order.
package coil3

import coil3.fetch.Fetcher

class ComponentRegistry(val fetcherFactories: List<Fetcher.Factory> = emptyList()) {
    class Builder(registry: ComponentRegistry = ComponentRegistry()) {
        private val fetcherFactories = registry.fetcherFactories.toMutableList()

        fun add(factory: Fetcher.Factory): Builder = apply { fetcherFactories += factory }

        fun build(): ComponentRegistry = ComponentRegistry(fetcherFactories.toList())
    }
}
