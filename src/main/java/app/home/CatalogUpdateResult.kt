package app.home

/**
 * Holder for one catalog update. Both row lists are mutable ArrayLists.
 */
data class CatalogUpdateResult(
    val displayRows: ArrayList<Any?>,
    val heroItems: List<Any?>,
    val gridItems: List<Any?>,
    val fullRows: ArrayList<Any?>,
)
