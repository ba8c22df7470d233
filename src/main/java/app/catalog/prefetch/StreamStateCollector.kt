/*
 * Handles each result the stream flow emits during one load, sharing Ref flags with the caller. A
 * success stores the list in resultHolder and applies it, and may launch one background
 * StreamSourcesUpdater. Then, while the load is neither completed, found nor resolving, it either
 * does a final apply if finishedFlag is already set, or tries an immediate auto-pick through
 * StreamResolver. An error cancels pending auto-play and shows its message. A loading result only
 * adjusts the loading and overlay flags. Every UI change goes through a compareAndSet retry loop
 * on _uiState.
 */
package app.catalog.prefetch

import androidx.lifecycle.viewModelScope
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamBellebexCacheState
import app.fetch.AddonResult
import app.fetch.CatalogLoading
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.streams.StreamResolver

/**
 * Collects one stream load. The Ref flags are shared with AddonStreamsLoadCoroutine, so they hold their
 * values across emissions and can still be read after the flow ends.
 */
class StreamStateCollector(
    private val resultHolder: Ref.ObjectRef<Any?>,
    private val completedFlag: Ref.BooleanRef,
    private val foundFlag: Ref.BooleanRef,
    private val viewModel: BellebexSettingsDataStore,
    private val finishedFlag: Ref.BooleanRef,
    private val forceFlag: Boolean,
    private val allowAutoPick: Boolean,
    private val lookupKey: String?,
    private val addonIds: List<String>,
    private val excludedIds: Set<String>,
    private val settings: PlayerSettings,
    private val primaryId: String,
    private val secondaryId: String,
    private val autoPlayed: Ref.BooleanRef,
    private val isInitial: Boolean
) : FlowCollector<AddonResult<List<AddonStreams>>> {
    override suspend fun emit(value: AddonResult<List<AddonStreams>>) {
        val state = value
        val uiState = viewModel._uiState

        if (state is CatalogSuccess) {
            // Each success replaces the stored list, so the caller's final pass uses the latest
            // one.
            resultHolder.element = state.items
            val items = state.items
            // The final argument false marks this as a non-final apply; the final true apply
            // happens below or in the caller.
            OptionLambda.applyAddonStreams(
                addonIds,
                excludedIds,
                viewModel,
                foundFlag,
                lookupKey,
                primaryId,
                secondaryId,
                settings,
                items,
                false
            )
            // autoPlayed is shared, so at most one bellebex resolution is launched across all
            // emissions.
            if (!autoPlayed.element) {
                // Start bellebex resolution once for the first stream that has no direct URL yet
                outerLoop@ for (addon in items) {
                    if (addon.streams.isNotEmpty()) {
                        for (stream in addon.streams) {
                            // The stream qualifies when it has no URL yet and is either direct
                            // bellebex or a local-resolve stream whose cache state is CACHED.
                            if (stream.streamUrl == null && (stream.isDirectBellebex() || (stream.needsLocalBellebexResolve() && stream.bellebexCacheStatus?.state == StreamBellebexCacheState.CACHED))) {
                                // The flag is set before launching, so later emissions in this
                                // load, and any other code holding the same Ref, cannot launch a
                                // second updater.
                                autoPlayed.element = true
                                // The updater runs on viewModelScope with Dispatchers.Default, so
                                // emit does not wait for it and it can outlive this collection.
                                viewModel.viewModelScope
                                    .launch(Dispatchers.Default) {
                                        StreamSourcesUpdater(viewModel, settings, addonIds).run()
                                    }
                                // Only the first qualifying stream triggers the launch; the outer
                                // label stops the scan over the remaining addons as well.
                                break@outerLoop
                            }
                        }
                    }
                }
            }
            // Once any of these three is true, later emissions only store and apply the list;
            // setting isResolving below is one way this branch shuts itself off.
            if (!completedFlag.element && !foundFlag.element && !viewModel.isResolving) {
                if (finishedFlag.element) {
                    OptionLambda.applyAddonStreams(
                        addonIds,
                        excludedIds,
                        viewModel,
                        foundFlag,
                        lookupKey,
                        primaryId,
                        secondaryId,
                        settings,
                        items,
                        true
                    )
                    // A hit from the final apply marks the load completed, so the caller's
                    // post-collection pass skips its own apply.
                    if (foundFlag.element) {
                        completedFlag.element = true
                    } else if (viewModel.autoPlayPending && !forceFlag) {
                        // This scan looks for any torrent whose cache check is still CHECKING. For
                        // example, items [A: [torrent CHECKING]] make pendingChecks true, so
                        // nothing changes now and a later emission tries again.
                        var pendingChecks = false
                        for (addon in items) {
                            if (addon.streams.isNotEmpty()) {
                                for (stream in addon.streams) {
                                    if (stream.isTorrent && stream.bellebexCacheStatus?.state == StreamBellebexCacheState.CHECKING) {
                                        pendingChecks = true
                                        break
                                    }
                                }
                            }
                            // The inner break leaves only one addon's loop, so this check ends the
                            // outer scan too.
                            if (pendingChecks) break
                        }
                        // Wait until no torrent cache check is still running
                        if (!pendingChecks) {
                            // Giving up is done by marking the view model as resolving and
                            // clearing autoPlayPending; the direct auto-play UI flags are reset in
                            // the loop below.
                            viewModel.isResolving = true
                            viewModel.autoPlayPending = false
                            while (true) {
                                val current = uiState.value
                                val updated = current.copy(
                                    isDirectAutoPlayFlow = false,
                                    showDirectAutoPlayOverlay = false,
                                    autoPlayDecided = false
                                )
                                if (uiState.compareAndSet(current, updated)) break
                            }
                        }
                    }
                } else if (allowAutoPick && lookupKey != null) {
                    // The filter uses addonIds and excludedIds, and the surviving addons' streams
                    // are flattened into one list so that selectStream can rank across every
                    // addon.
                    val filtered = StreamResolver.filterStreams(items, addonIds, excludedIds)
                    val allStreams = ArrayList<Stream>()
                    for (addon in filtered) {
                        allStreams.addAll(addon.streams)
                    }
                    // The selection uses the user's auto-play mode, regex, filter and selected
                    // addons and plugins from settings, scoped to this lookupKey.
                    val playable = StreamResolver.selectStream(
                        allStreams,
                        settings.streamAutoPlayMode,
                        settings.streamAutoPlayRegex,
                        settings.streamAutoPlayFilter,
                        addonIds.toSet(),
                        settings.streamAutoPlaySelectedAddons,
                        settings.streamAutoPlaySelectedPlugins,
                        lookupKey,
                        true,
                        true
                    )
                    // Setting both flags stops every later emission at the guard above and makes
                    // the caller skip its final apply and its cancel.
                    if (playable != null) {
                        foundFlag.element = true
                        completedFlag.element = true
                        while (true) {
                            val current = uiState.value
                            val updated = current.copy(
                                showDirectAutoPlayOverlay = true,
                                autoPlayStream = playable
                            )
                            if (uiState.compareAndSet(current, updated)) break
                        }
                    }
                }
            }
        } else if (state is ErrorResult) {
            // An error ends any pending auto-play, so the caller's post-collection cancel branch
            // does not run again for it.
            if (viewModel.autoPlayPending) {
                viewModel.autoPlayPending = false
            }
            // Unlike the cancel in the success branch, this also clears isLoading and carries the
            // error message into directAutoPlayMessage.
            while (true) {
                val current = uiState.value
                val updated = current.copy(
                    isLoading = false,
                    isDirectAutoPlayFlow = false,
                    showDirectAutoPlayOverlay = false,
                    autoPlayDecided = false,
                    directAutoPlayMessage = state.message
                )
                if (uiState.compareAndSet(current, updated)) break
            }
        } else {
            // Any result other than success, error or loading is rejected with an exception.
            if (state != CatalogLoading) {
                throw NoWhenBranchMatchedException()
            }
            while (true) {
                val current = uiState.value
                val updated = current.copy(
                    isLoading = isInitial || current.allStreams.isEmpty(),
                    showDirectAutoPlayOverlay = if (viewModel.autoPlayPending) true else current.showDirectAutoPlayOverlay
                )
                if (uiState.compareAndSet(current, updated)) break
            }
        }
    }
}

/** A page's payload ([CatalogSuccess.data]) under the name this collector reads it by. */
private val <T> CatalogSuccess<T>.items: T get() = data
