package app.sync2

import app.library.LibraryDeltaPage

/**
 * The profile id is fixed here ([sourceId]); a page's since cursor and its size ([profileId])
 * pass straight through to pullDelta.
 */
internal class PullDeltaLambda(
    private val owner: LibrarySyncService,
    private val sourceId: Int,
) : suspend (Long?, Int) -> LibraryDeltaPage {
    override suspend fun invoke(
        since: Long?,
        profileId: Int,
    ): LibraryDeltaPage = owner.remote.pullDelta(
        profileId = sourceId,
        sinceEventId = since,
        limit = profileId,
    )
}
