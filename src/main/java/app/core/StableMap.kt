package app.core

/**
 * Reads delegate to map, and equality compares the wrapped map.
 */
data class StableMap<K, V>(
    val map: Map<K, V>
) : Map<K, V> by map {
    constructor() : this(emptyMap())
}

/** The name home's modern carousel (CarouselRowLookups, CatalogSelectLambda and others) gives the same map. */
typealias ReadOnlyMap<K, V> = StableMap<K, V>
