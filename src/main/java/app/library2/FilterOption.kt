package app.library2

/**
 * One filter choice. The key identifies it, and the label is what is shown.
 */
data class FilterOption(
    val key: String,
    val label: String,
    val count: Int,
)

/** A filter option under the names LibraryViewModel builds it by and LibraryUiState lists the cloud providers and types with. */
typealias LibraryFilterOption = FilterOption
typealias CloudProviderFilterOption = FilterOption
typealias CloudTypeFilterOption = FilterOption
