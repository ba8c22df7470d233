/*
 * Merges selected episode keys, completed progress and the user's manual marks with a remote watch
 * status. It returns the (season, episode) pairs treated as watched.
 */
package app.ui.detail

import app.sync.WatchProgressRepository2
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchProgress

internal class WatchedSelectionCollector(
    private val host: MetaDetailsViewModel,
) : suspend (Set<Pair<Int, Int>>, Map<Pair<Int, Int>, WatchProgress>, List<Video>?) -> Set<Pair<Int, Int>> {

    override suspend fun invoke(
        selected: Set<Pair<Int, Int>>,
        progress: Map<Pair<Int, Int>, WatchProgress>,
        videos: List<Video>?,
    ): Set<Pair<Int, Int>> {
        val completedKeys = progress.filter { it.value.isCompleted() }.keys
        // Completed progress is added first and manual unwatched marks are removed after, so a
        // completed episode marked unwatched ends up out of the set.
        val mutable = (selected + completedKeys).toMutableSet()
        mutable.removeAll(host.markedUnwatchedKeys)
        videos?.forEach { video ->
            val season = video.season ?: return@forEach
            val episode = video.episode ?: return@forEach
            val key = Pair(season, episode)
            val repository = host.watchProgressRepository as WatchProgressRepository2
            // Null when there is no active watch key or the resolver gives null; the key then
            // keeps its state from the steps above.
            val remoteWatched = repository.activeWatchKey
                ?.let { repository.watchStatusResolver.resolve(it) }
                ?.isWatched(episode, video.id)
            val watched = mutable.contains(key)
            val isCompleted = completedKeys.contains(key)
            val isMarkedWatched = host.markedWatchedKeys.contains(key)
            val isMarkedUnwatched = host.markedUnwatchedKeys.contains(key)
            // The remote state wins unless the user explicitly marked the episode the other way.
            val mustRemove = remoteWatched == false && watched && !isCompleted && !isMarkedWatched
            // Remote true adds the key, even if it was never selected, unless it is marked
            // unwatched.
            val mustAdd = remoteWatched == true && !isMarkedUnwatched
            if (mustAdd) {
                mutable.add(key)
            } else if (mustRemove) {
                mutable.remove(key)
            } else if (watched) {
                mutable.add(key)
            } else {
                mutable.remove(key)
            }
        }
        return mutable
    }
}
