/*
 * Runs one stream lookup for a video and signals completion through a deferred. invoke collects
 * the repository's stream flow for the video's id, season and episode. Each emission goes to
 * StreamCollector, which shares all the refs, sets and filters held here. Once collection ends, if
 * nothing set foundFlag and resultRef holds a list, findStreamInAddons searches it. Any match goes
 * through publishResult, and deferred is then completed with Unit.
 */
package app.player

import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.data.local.DetailLocal
import com.sysalin.tv.data.local.AutoplayMode
import com.sysalin.tv.data.local.PlayerSettings
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class StreamResolveLambda(
    val label: PlayerViewModel,
    val streamId: String,
    val video: Video,
    val forceRefresh: Boolean,
    val foundFlag: Ref.BooleanRef,
    val resultRef: Ref.ObjectRef<List<Stream>?>,
    val deferred: CompletableDeferred<Any?>,
    val errorFlag: Ref.BooleanRef,
    val settings: PlayerSettings,
    val streamRef: Ref.ObjectRef<Any?>,
    val collected: ArrayList<Stream>,
    val seenKeys: LinkedHashSet<String>,
    val autoplayMode: AutoplayMode,
    val addonId: String,
    val detailLocal: DetailLocal,
    val filterSet: Set<String>,
    val excludedSet: Set<String>,
    val allowUnsafe: Boolean,
    val resultList: Ref.ObjectRef<Stream?>,
) {
    suspend fun invoke(scope: CoroutineScope) {
        // forceRefresh feeds both forceTorrent and allowEpisodeCompatibilityFallback, so they are
        // always on or off together.
        label.streamRepository.observeStreams(
            streamId,
            video.id,
            video.season,
            video.episode,
            preferredSource = label.preferredSource,
            forceTorrent = forceRefresh,
            allowEpisodeCompatibilityFallback = forceRefresh,
        ).collect(StreamCollector(resultRef, foundFlag, errorFlag, settings, streamRef, label, collected, seenKeys, autoplayMode, addonId, detailLocal, filterSet, excludedSet, allowUnsafe, video, resultList, deferred))
        // This fallback runs only after the flow finishes collecting, so it sees every stream the
        // collector gathered.
        if (!foundFlag.element) {
            val meta = resultRef.element
            if (meta != null) {
                val resolved = findStreamInAddons(label, collected, seenKeys, autoplayMode, addonId, detailLocal, filterSet, excludedSet, settings, allowUnsafe, meta)
                if (resolved != null) {
                    publishResult(foundFlag, resultList, deferred, resolved)
                }
            }
        }
        // If publishResult already completed deferred, this call has no effect, because a
        // CompletableDeferred keeps its first value.
        deferred.complete(Unit)
    }
}
