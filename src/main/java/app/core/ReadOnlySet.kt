package app.core

/**
 * Reads delegate to keys, and equality compares the wrapped set.
 */
data class ReadOnlySet<T>(
    val keys: Set<T>
) : Set<T> by keys {
    constructor() : this(emptySet())
}

/** The home lookups' set of keys: a [ReadOnlySet] of strings. */
typealias HomeLookupIndex = ReadOnlySet<String>
