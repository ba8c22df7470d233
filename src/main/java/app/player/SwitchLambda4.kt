/*
 * Implements a two-argument function whose behavior is picked by the integer kind, with target
 * cast to the type that kind expects. For kind 10, target is a ContentDownloader and the arguments
 * are a stream to replace and its replacement. The stream-screen UI state is rebuilt around the
 * replacement: the flattened list, the addon filter, the source ordering and a cap on how many
 * streams are visible. The result is committed through an optimistic compare-and-set loop on the
 * downloader's state flow.
 */
package app.player

import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.Stream

import java.util.ArrayList

import app.catalog.prefetch.ContentDownloader
import app.catalog.prefetch.StreamScreenUiState
import app.privavia.IxrivoHelpers
import app.bellebex.DirectBellebexStreamPreparer

class SwitchLambda4(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * The middle argument is discarded, so this form builds the same object as the primary
     * constructor for the same target and kind.
     */
    constructor(target: Any?, ignored: Int, kind: Int) : this(target, kind)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            10 -> {
                val contentDownloader = target as ContentDownloader
                val stream = p1 as Stream
                // The replacement may be null and is passed unchanged to replaceStream.
                val stream2 = p2 as Stream?
                val uiStateFlow = contentDownloader.uiStateFlow
                // Each pass reads the current state and derives a new one, then commits it only if
                // no other writer changed the flow in the meantime; otherwise it retries with the
                // fresh value.
                do {
                    val streamScreenUiState = uiStateFlow.value
                    val addonStreams = DirectBellebexStreamPreparer.replaceStream(streamScreenUiState.addonStreams, stream, stream2)
                    val updatedState: StreamScreenUiState
                    // An equal stream list means nothing changed, so the old state is reused and
                    // no rebuild happens.
                    if (addonStreams == streamScreenUiState.addonStreams) {
                        updatedState = streamScreenUiState
                    } else {
                        val allStreams = ArrayList<Stream>()
                        // This cast requires replaceStream to return an ArrayList, otherwise a
                        // ClassCastException is thrown.
                        for (group in addonStreams as ArrayList<AddonStreams>) {
                            allStreams.addAll(group.streams)
                        }

                        val addonFilter = streamScreenUiState.selectedAddon
                        val filteredStreams: ArrayList<Stream>
                        // A null selectedAddon means no addon filter, so every flattened stream
                        // stays.
                        if (addonFilter == null) {
                            filteredStreams = allStreams
                        } else {
                            val matchingStreams = ArrayList<Stream>()
                            for (candidate in allStreams) {
                                if (candidate.addonName == addonFilter) {
                                    matchingStreams.add(candidate)
                                }
                            }

                            filteredStreams = matchingStreams
                        }

                        val sortedStreams = IxrivoHelpers.orderStreamsBySource(filteredStreams)
                        // The downloader keeps the full sorted list, while the state may get only
                        // a prefix of it.
                        contentDownloader.sortedStreams = sortedStreams
                        val _size = streamScreenUiState.filteredStreams.size
                        val cap = Math.min(sortedStreams.size, 100)
                        // The visible count keeps the previous count but is never below min(total,
                        // 100). With 20 shown before and 40 sorted, 40 are shown; with 150 shown
                        // before and 300 sorted, 150 are shown.
                        val max = if (_size > cap) _size else cap

                        // The count is clamped to the list size, so 150 shown before with 80
                        // sorted gives all 80.
                        val minValue = Math.min(max, sortedStreams.size)

                        val visibleStreams = if (minValue < sortedStreams.size) {
                            // Under the List contract, subList is a view backed by sortedStreams,
                            // not a copy.
                            sortedStreams.subList(0, minValue)
                        } else {
                            sortedStreams
                        }

                        updatedState = streamScreenUiState.copy(addonStreams = addonStreams, allStreams = allStreams, filteredStreams = visibleStreams)
                    }
                    if (updatedState != streamScreenUiState) {
                        if (uiStateFlow.compareAndSet(streamScreenUiState, updatedState)) {
                            break
                        }
                    } else if (uiStateFlow.compareAndSet(streamScreenUiState, streamScreenUiState)) {
                        break
                    }
                } while (true)
                return Unit
            }
            // The other kinds stand in left-out SwitchLambda4Pending.kt: they need names that are not in the build.
            else -> TODO("SwitchLambda4 kind $kind: see SwitchLambda4Pending.kt")
        }
    }
}
