package app.core

/**
 * The modern home's carousel entries (its rows, the hero's items) as an immutable list that
 * compares by its items, as [StableMap] holds a map: ComposeHelpers.asImmutableList makes one, and
 * its readers take [items] or read it as the list itself. The first commit's Kotlin files name it
 * without a type argument, so it holds its entries untyped.
 */
data class CarouselRowList(val items: List<Any?>) : List<Any?> by items
