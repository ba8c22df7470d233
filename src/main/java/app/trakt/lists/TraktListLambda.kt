package app.trakt.lists

/**
 * Body of the suspend lambdas that either fetch a single public list by [query]
 * (variant 0) or search lists by the trimmed [query] (any other variant).
 */
class TraktListLambda(
    private val variant: Int,
    private val repository: TraktListRepository,
    private val query: String
) {
    suspend fun invoke(): Any? =
        when (variant) {
            // The query is passed untrimmed here; only the search branch trims surrounding
            // whitespace.
            0 -> repository.api.getPublicList(listRef = query)
            else -> repository.api.searchLists(query = query.trim())
        }
}
