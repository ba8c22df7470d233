/*
 * Fetches watched movies for contentId, 250 per request, reading the page number from the shared
 * ref at call time.
 */
package app.sync

import kotlin.jvm.internal.Ref

class WatchedMoviesLambda(
    private val source: TraktProgressService,
    private val pageRef: Ref.IntRef
) {

    suspend fun run(contentId: String): Any? {
        return source.api.getWatched(contentId, "movies", page = pageRef.element, limit = 250)
    }

}
