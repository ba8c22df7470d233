package app.sync2

/**
 * sourceId is fixed here; since and profileId pass straight through to pullDelta.
 */
internal class PullDeltaLambda(
    private val owner: LibrarySyncService,
    private val sourceId: Int,
) : suspend (Long, Int) -> Any? {
    override suspend fun invoke(
        since: Long,
        profileId: Int,
    ): Any? = owner.remote.pullDelta(
        sourceId = sourceId,
        since = since,
        profileId = profileId,
    )
}
