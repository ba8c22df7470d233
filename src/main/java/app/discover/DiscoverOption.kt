/*
 * Pairs a shown label with the underlying value of a discover option.
 */
package app.discover

data class DiscoverOption(
    val label: String,
    val value: String,
)
