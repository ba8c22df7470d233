package app.library2

/**
 * One filter choice. The key identifies it, and the label is what is shown.
 */
data class FilterOption(
    val key: String,
    val label: String,
    val count: Int,
)
