package app.trakt.lists

/**
 * Body of the suspend lambdas that load the popular lists (variant 0) or the
 * trending lists (any other variant).
 */
class TraktListBrowseLambda(
    private val variant: Int,
    private val repository: TraktListRepository
) {
    suspend fun invoke(): List<PublicListDto> =
        when (variant) {
            // Every variant other than 0, negatives included, loads the trending lists.
            0 -> repository.api.getPopularLists()
            else -> repository.api.getTrendingLists()
        }
}
