/*
 * Collects load results from a stream-fetching flow and tries to pick a playable stream from each
 * successful batch. It completes a shared deferred once a pick is made. The collector shares
 * mutable Ref holders with its caller: addonResults keeps the latest batch, done marks that a
 * stream was already chosen, and lastFailure keeps the latest error. A batch goes either to
 * StreamResolver.findStreamInBatch or to a binge-group and filename match, depending on
 * useLocalSelection.
 */
package app.player

import com.sysalin.tv.data.local.FilterConfig
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.SortConfig
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.Video
import app.fetch.LoadResult
import app.fetch.LoadSuccess
import app.fetch.StreamEventError
import app.fetch.StreamsCleared
import app.streams.FilenameMatcher
import app.streams.StreamSelector
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class StreamCollector(
    private val addonResults: Ref.ObjectRef<List<AddonStreams>?>,
    private val done: Ref.BooleanRef,
    private val useLocalSelection: Ref.BooleanRef,
    private val settings: PlayerSettings,
    private val lastFailure: Ref.ObjectRef<StreamEventError?>,
    private val playerState: PlayerViewModel,
    private val excludedStreams: ArrayList<String>,
    private val seenKeys: LinkedHashSet<String>,
    private val filterConfig: FilterConfig,
    private val contentId: String,
    private val sortConfig: SortConfig,
    private val preferredKeys: Set<String>,
    private val bingeKeys: Set<String>,
    private val autoplay: Boolean,
    private val video: Video,
    private val resultHolder: Ref.ObjectRef<Stream?>,
    private val result: CompletableDeferred<Stream?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Every emitted value must be a LoadResult. Any other type throws a ClassCastException.
        val result = value as LoadResult
        when (result) {
            is LoadSuccess -> {
                val streams = result.data as List<AddonStreams>
                // addonResults is stored before the done check, so the newest batch is recorded
                // even after a stream has been chosen.
                addonResults.element = streams
                if (done.element) return
                // A null selection leaves the deferred incomplete, and the collector waits for
                // later emissions.
                val selected = if (useLocalSelection.element) {
                    StreamResolver.findStreamInBatch(
                        playerState, excludedStreams, seenKeys,
                        filterConfig, contentId, sortConfig,
                        preferredKeys, bingeKeys, settings,
                        autoplay, streams
                    )
                } else {
                    val bingeEnabled = settings.bingeGroupEnabled
                    // Binge matching runs only if binge groups are enabled and a previous binge
                    // group exists. Otherwise this batch yields no stream.
                    if (bingeEnabled) {
                        val bingeGroup = playerState.lastBingeGroup
                        val uiState = playerState.uiState
                        if (bingeGroup != null && bingeEnabled) {
                            val candidates = ArrayList<Stream>()
                            // Addons are ordered by binge group and then filtered against excluded
                            // and seen keys. Their streams are flattened into one candidate list
                            // in that order.
                            for (addon in StreamSelector.filterAddons(
                                StreamGrouping.orderByBingeGroup(bingeGroup, streams),
                                excludedStreams, seenKeys
                            )) {
                                candidates.addAll(addon.streams)
                            }
                            // A null current filename is passed as an empty string, and missing
                            // episode numbers as 0. If no next-episode name results and the
                            // current filename is null or blank, targetFilename stays null.
                            val currentFilename = playerState.currentFilename
                            // Filename expected for the upcoming episode, falling back to the current one
                            val targetFilename = FilenameMatcher.nextEpisodeFilename(
                                currentFilename ?: "",
                                uiState.value.currentSeason,
                                uiState.value.currentEpisode ?: 0,
                                video.season,
                                video.episode ?: 0
                            ) ?: playerState.currentFilename.let { if (it == null || it.isBlank()) null else it }
                            if (targetFilename != null) {
                                // Only non-external streams whose behaviorHints filename matches
                                // the target qualify. A stream with no behaviorHints passes a null
                                // filename to the matcher.
                                val matching = candidates.filter {
                                    !it.isExternal &&
                                        FilenameMatcher.matches(it.behaviorHints?.filename, targetFilename)
                                }
                                // A binge-group match among filename matches wins. Failing that,
                                // selectBest ranks all candidates, not only the matching ones.
                                StreamSelector.findByBingeGroup(playerState.lastBingeGroup ?: "", matching)
                                    ?: StreamSelector.selectBest(
                                        candidates, filterConfig, contentId, sortConfig,
                                        excludedStreams.toSet(), preferredKeys, bingeKeys,
                                        playerState.lastBingeGroup, true, true
                                    )
                            } else {
                                // Without a target filename, the selectBest fallback is used
                                // directly on all candidates.
                                StreamSelector.selectBest(
                                    candidates, filterConfig, contentId, sortConfig,
                                    excludedStreams.toSet(), preferredKeys, bingeKeys,
                                    playerState.lastBingeGroup, true, true
                                )
                            }
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }
                if (selected != null) {
                    // Passes the chosen stream to setResultAndFinish together with done,
                    // resultHolder and the deferred, which are the shared state that later batches
                    // check.
                    StreamResolver.setResultAndFinish(
                        done, resultHolder,
                        this.result, selected
                    )
                }
            }
            is StreamEventError -> {
                // An error only replaces lastFailure and does not complete the deferred, so a
                // later successful batch can still produce a stream.
                lastFailure.element = result
            }
            // A clear event changes nothing, and addonResults keeps the previous batch.
            StreamsCleared -> Unit
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
