package app.sync

import com.sysalin.tv.domain.model.Addon
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async

class AddonFetchLambda2(
    private val addons: ArrayList<Addon>,
    private val fetchStreams: (Any?, Any?, Any?) -> Any?,
    private val completedCount: AtomicInteger,
    private val totalCount: Int,
    private val extraParams: List<Pair<String, String>>,
    private val onResult: (List<Subtitle>) -> Unit,
    private val repository: SubtitleRepository,
    private val videoId: String,
    private val contentType: String,
    private val season: String?,
    private val episode: String?,
    private val timestamp: Long?,
    private val sourceQuery: String,
) {
    suspend fun fetchAll(scope: CoroutineScope): List<Subtitle> {
        // Starts one async per addon in the caller's scope, so all addons fetch concurrently.
        val deferred = addons.map { addon ->
            scope.async {
                SubtitleFetchAction(
                    fetchStreams = fetchStreams,
                    completedCount = completedCount,
                    totalCount = totalCount,
                    extraParams = extraParams,
                    onResult = onResult,
                    repository = repository,
                    videoId = videoId,
                    contentType = contentType,
                    season = season,
                    episode = episode,
                    timestamp = timestamp,
                    sourceQuery = sourceQuery,
                ).fetch(addon)
            }
        }
        // Results keep addon order, not completion order. An empty addon list gives an empty
        // result, and any failed fetch makes awaitAll throw.
        return deferred.awaitAll().flatten()
    }
}
