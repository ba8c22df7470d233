/*
 * Starts one subtitle fetch per addon, all at once in the caller's scope, and joins their results
 * into a single list. Each fetch is a SubtitleFetchAction given the same progress callback,
 * completion counter, shared list and update callback, so progress is counted across all addons
 * rather than per addon.
 */
package app.sync

import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.Subtitle
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async

class AddonFetchLambda2(
    private val addons: ArrayList<Addon>,
    private val fetchStreams: ((Int, Int, String) -> Unit)?,
    private val completedCount: AtomicInteger,
    private val totalCount: Int,
    private val extraParams: MutableList<Subtitle>,
    private val onResult: ((List<Subtitle>) -> Unit)?,
    private val repository: SubtitleRepository,
    private val videoId: String,
    private val contentType: String,
    private val season: String?,
    private val episode: String?,
    private val timestamp: Long?,
    private val sourceQuery: String?,
) {
    /**
     * Every async job is started before any is awaited, so the fetches overlap; an empty addon
     * list gives an empty result.
     */
    suspend fun fetchAll(scope: CoroutineScope): List<Subtitle> {
        val deferred = addons.map { addon ->
            scope.async {
                // SubtitleFetchAction's own form: the addon first, then the progress callback, the
                // shared counter and list, the update callback, the repository, type, id, season,
                // episode, video size and hash.
                SubtitleFetchAction(
                    addon,
                    fetchStreams,
                    completedCount,
                    totalCount,
                    extraParams,
                    onResult,
                    repository,
                    contentType,
                    videoId,
                    season,
                    episode,
                    timestamp,
                    sourceQuery,
                ).invoke(this)
            }
        }
        // awaitAll throws the first failure if any fetch throws; otherwise flatten keeps addon
        // order, e.g. [[a], [b, c]] becomes [a, b, c].
        return deferred.awaitAll().flatten()
    }
}
