package app.discover

/**
 * Wraps the query in a RemoveRecentSearch event and passes it to the view model's onEvent for
 * every kind.
 */
class SearchQueryHandler(
    val viewModel: CatalogViewModel,
    val kind: Int
) : kotlin.jvm.functions.Function1<String, Unit> {
    override fun invoke(query: String) {
        if (kind != 0) {
            val _startId = RemoveRecentSearch(query)
            viewModel.onEvent(_startId)
        } else {
            val _startId = RemoveRecentSearch(query)
            viewModel.onEvent(_startId)
        }
    }
}
