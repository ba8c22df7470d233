package app.core

/**
 * The modern home's carousel entries (its rows, the hero's items) as an immutable list that
 * compares by its items, as [StableMap] holds a map: ComposeHelpers.asImmutableList makes one, and
 * its readers take [items] or read it as the list itself.
 */
data class CarouselRowList<T>(val items: List<T>) : List<T> by items
