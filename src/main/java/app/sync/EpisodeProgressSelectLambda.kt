/*
 * Runs one of three suspend actions chosen by mode: picking the most recently watched progress for
 * one episode, or fetching items from a collection or a library with a fixed count of 50. The
 * roles of p1 and p2 change with mode.
 */
package app.sync

import com.sysalin.tv.domain.model.WatchProgress
import mediabrowser.ApiClient
import app.sync5.ServerLibrary
import app.sync5.ServerSession
import serverclient.ApiClientImpl

class EpisodeProgressSelectLambda(
    val mode: Int,
    val contentId: Any?,
    val season: Int,
    val episode: Int
) {

    suspend  fun run(p1: Any?, p2: Any?): Any? {
        when (mode){
            0 ->{
                // In mode 0, p1 must be a map keyed by (season, episode) and p2 the full progress
                // list; a wrong raw type throws ClassCastException.
                val episodeProgress = p1 as Map<Pair<Int, Int>, WatchProgress>
                val allProgress = p2 as List<WatchProgress>
                val d = season
                val f = episode
                val e = contentId as String

                // Latest show-level match, then the newer of it and the exact episode entry.
                val showProgress = allProgress
                    .asSequence()
                    .filter(
                        ProgressPredicate(e,d,f)
                    )
                    .maxByOrNull { it.lastWatched }
                val episodeKey = d to f
                // listOfNotNull drops a missing entry. If both exist, the later lastWatched wins,
                // and null is returned when neither exists.
                return listOfNotNull(episodeProgress[episodeKey], showProgress).maxByOrNull { it.lastWatched }

            }
            1 ->{
                // The "collection:" prefix is stripped only if present. episode is passed as the
                // third argument.
                val channelId = (contentId as String).removePrefix("collection:")
                return (p1 as ApiClientImpl).getCollectionItems(p2 as ServerSession, channelId, episode, 50)
            }
            else -> {
                return (p1 as ApiClientImpl).getLibraryItems(p2 as ServerSession, contentId as ServerLibrary, episode, 50)
            }
        }
    }

}
