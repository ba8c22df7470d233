/*
 * Composes one lazy-list item holding the episode section of a detail screen: a Box that answers
 * bring-into-view requests through bringIntoViewResponder and contains EpisodesSection. Before
 * emitting, it works out which episode id and row index to pass as focused, which requester the
 * row uses, and which episode should take focus when the section first appears. Four callbacks
 * (episode focus, focus restore, row scroll and restored flag) are kept in composition slots and
 * rebuilt only when a value they capture changes. The mutable states are shared with those
 * callbacks, so writes made through them are seen by the state reads here on the next run.
 */
package app.ui.detail

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.lifecycle.x_2
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.NextToWatch
import com.sysalin.tv.domain.model.Video
import focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import layouts.BoxKt
import lazylist.LazyItemScope
import app.list.items.LazyListState
import node.UiNodeOps
import relocation.BringIntoViewModifiers
import runtime.ComposerImpl
import runtime.ComposerKt
import runtime.MutableIntState
import runtime.Updater
import shared.StateLambdas
import ui.Alignments
import ui.ComposedModifiers

class EpisodeListContent(
    val episodes: List<Video>,
    val nextToWatch: NextToWatch?,
    val bringIntoViewResponder: EpisodeBringIntoViewResponder,
    val focusAreaState: MutableState<FocusArea>,
    val focusedEpisodeIdState: MutableState<String?>,
    val isSeasonActive: (Int) -> Boolean,
    val seasonNumber: Int,
    val preferSelectedRequester: Boolean,
    val selectedRequester: FocusRequester,
    val nextRequester: FocusRequester?,
    val fallbackRequester: FocusRequester?,
    val focusedEpisodeIdBySeason: Map<Int, String>,
    val currentVideo: Video?,
    val meta: Meta,
    val progressByVideo: Map<*, *>,
    val watchedByVideo: Map<*, *>,
    val expandedSeasons: Set<*>,
    val watchedIds: Set<*>,
    val showSpecials: Boolean,
    val overlayStyle: EpisodeOptionsOverlayStyle,
    val posterWidth: Int,
    val onEpisodeClick: Function1<*, *>,
    val onSeasonSelect: Function1<*, *>,
    val onVideoFocus: Function1<*, *>,
    val lastFocusedState: MutableState<*>,
    val lifecycleOwner: x_2,
    val focusedIndexState: MutableIntState,
    val pendingScrollState: MutableState<*>,
    val isLoadingState: MutableState<*>,
    val hasErrorState: MutableState<*>,
    val pendingFocusState: MutableState<*>,
    val onFocusChanged: Function1<*, *>,
    val onPlay: Function1<*, *>,
    val isTablet: Boolean,
    val onWatchToggle: Function1<*, *>,
    val onMarkWatched: Function1<*, *>,
    val onShare: Function1<*, *>,
    val showMore: Boolean,
    val onMore: Function1<*, *>,
    val listRequester: FocusRequester?,
    val videoIdsByIndex: Map<*, *>,
    val sectionIndexState: MutableIntState,
    val headerIndexState: MutableIntState,
    val scrollTargetState: MutableState<*>,
    val rowIndexState: MutableIntState,
    val onRetry: Function0<*>,
    val scrollOffsetState: MutableIntState,
    val listState: LazyListState,
    val scope: CoroutineScope,
    val restoredState: MutableState<Boolean>,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            // An episode id is offered only while the focus area is EPISODE; in any other area the
            // section receives null, and the choice itself is made by EpisodeFocus.pickEpisodeId.
            val focusedEpisodeId = if (focusAreaState.value == FocusArea.EPISODE) {
                EpisodeFocus.pickEpisodeId(focusedEpisodeIdState.value, nextToWatch?.nextVideoId, episodes)
            } else {
                null
            }
            // Emits the Box layout node that hosts the episode section
            val boxModifier = BringIntoViewModifiers.bringIntoViewResponder(bringIntoViewResponder)
            val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignments.TopStart, false)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap()
            val modifier = ComposedModifiers.materialize(composer, boxModifier)
            val constructor = UiNodeOps.constructor
            // The node is created on first insertion and reused on recomposition; its measure
            // policy, locals, key hash and modifier are applied before the children below are
            // emitted, and end(true) at the bottom closes it.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            Updater.set(composer, measurePolicy, UiNodeOps.setMeasurePolicy)
            Updater.set(composer, localMap, UiNodeOps.setCompositionLocalMap)
            Updater.set(composer, keyHash, UiNodeOps.setCompositeKeyHash)
            Updater.init(composer, UiNodeOps.initNode)
            Updater.set(composer, modifier, UiNodeOps.setModifier)
            val seasonActive = isSeasonActive(seasonNumber)
            // The else side reads as nextRequester ?: fallbackRequester, so without
            // preferSelectedRequester the next requester wins, and the result is null when both
            // are null.
            val rowFocusRequester = if (preferSelectedRequester) selectedRequester else nextRequester ?: fallbackRequester
            // Outside the episode area the section is told index 0 rather than the stored
            // focusedIndexState value.
            val focusedIndex = if (focusAreaState.value == FocusArea.EPISODE) focusedIndexState.intValue else 0
            // Episode to focus on first display: the next-to-watch episode, else the current video;
            // null when a saved id exists for the season or focus was already restored
            val restoreEpisodeId: String? = run {
                // A saved id for this season takes precedence; that saved value reaches the
                // section separately as savedEpisodeId.
                if (focusedEpisodeIdBySeason[seasonNumber] != null) return@run null
                val restored = restoredState.value
                // Once focus has been restored, or the episode area already holds focus, no
                // first-display target is offered.
                if (restored || focusAreaState.value == FocusArea.EPISODE) {
                    if (focusedEpisodeIdBySeason[seasonNumber] == null && !restoredState.value &&
                        focusAreaState.value != FocusArea.EPISODE && currentVideo != null
                    ) {
                        val currentId = currentVideo.id
                        if (currentId != null && episodes.any { it.id == currentId }) return@run currentId
                    }
                    null
                } else {
                    // Without a direct nextVideoId, the episode is looked up by nextSeason and
                    // nextEpisode; for example, nextSeason 2 and nextEpisode 5 match the video
                    // with season 2 and episode 5 in episodes and yield its id.
                    val nextId = nextToWatch?.nextVideoId
                        ?: nextToWatch?.let { next ->
                            episodes.firstOrNull {
                                it.season == next.nextSeason && it.episode == next.nextEpisode
                            }?.id
                        }
                    if (nextId != null) return@run nextId
                    // When a next-to-watch entry exists but matches no listed episode,
                    // restoredState is set to true during composition, so later runs take the
                    // branch above, and the current video is used only if its id is in episodes.
                    // With no next-to-watch entry at all, the current video is not consulted.
                    if (nextToWatch != null) {
                        restoredState.value = true
                        if (currentVideo != null) {
                            val currentId = currentVideo.id
                            if (currentId != null && episodes.any { it.id == currentId }) return@run currentId
                        }
                    }
                    null
                }
            }
            val savedEpisodeId = focusedEpisodeIdBySeason[seasonNumber]
            val metaId = meta.id
            // Any captured value that differs from the previous composition forces a new focus
            // callback; lifecycleOwner is compared with changedInstance, by identity.
            val focusInvalid = composerImpl.changed(onSeasonSelect) or composerImpl.changed(lastFocusedState) or
                composerImpl.changedInstance(lifecycleOwner) or composerImpl.changed(focusedIndexState) or
                composerImpl.changed(focusAreaState) or composerImpl.changed(focusedEpisodeIdState) or
                composerImpl.changed(pendingScrollState) or composerImpl.changed(isLoadingState) or
                composerImpl.changed(hasErrorState) or composerImpl.changed(pendingFocusState) or
                composerImpl.changed(onFocusChanged)
            // rememberedValue reads the next slot in order, so the four remember blocks below must
            // keep their order and count across compositions; the Empty marker means the slot is
            // being filled for the first time.
            var focusCallback = composerImpl.rememberedValue()
            val emptyMarker = ComposerKt.Empty
            // Otherwise the EpisodeFocusedCallback instance from the previous composition is
            // reused unchanged.
            if (focusInvalid || focusCallback === emptyMarker) {
                focusCallback = EpisodeFocusedCallback(
                    onSeasonSelect, onFocusChanged, lifecycleOwner, lastFocusedState, focusedIndexState,
                    focusAreaState, focusedEpisodeIdState, pendingScrollState, isLoadingState, hasErrorState,
                    pendingFocusState, 0,
                )
                composerImpl.updateRememberedValue(focusCallback)
            }
            val onEpisodeFocused = focusCallback as Function1<*, *>
            // The restore callback also captures the picked focusedEpisodeId, so a new pick
            // replaces the callback even when the state holders stay the same.
            val restoreInvalid = composerImpl.changed(focusAreaState) or composerImpl.changed(focusedEpisodeIdState) or
                composerImpl.changed(focusedEpisodeId) or composerImpl.changed(sectionIndexState) or
                composerImpl.changed(headerIndexState) or composerImpl.changed(scrollTargetState) or
                composerImpl.changed(pendingScrollState) or composerImpl.changed(isLoadingState) or
                composerImpl.changed(hasErrorState) or composerImpl.changed(pendingFocusState) or
                composerImpl.changed(focusedIndexState) or composerImpl.changed(rowIndexState) or
                composerImpl.changed(lastFocusedState) or composerImpl.changed(onRetry)
            var restoreCallback = composerImpl.rememberedValue()
            if (restoreInvalid || restoreCallback === emptyMarker) {
                restoreCallback = EpisodeFocusRestoreCallback(
                    focusedEpisodeId, focusAreaState, focusedEpisodeIdState, onRetry, sectionIndexState,
                    headerIndexState, scrollTargetState, pendingScrollState, isLoadingState, hasErrorState,
                    pendingFocusState, focusedIndexState, rowIndexState, lastFocusedState,
                )
                composerImpl.updateRememberedValue(restoreCallback)
            }
            val onRestoreFocus = restoreCallback as Function0<*>
            // The row scroll callback depends on the saved-id map, season number, scroll offset,
            // requester preference, list state and coroutine scope; the scope is compared by
            // identity.
            val scrollInvalid = composerImpl.changed(focusedEpisodeIdBySeason) or composerImpl.changed(seasonNumber) or
                composerImpl.changed(scrollOffsetState) or composerImpl.changed(preferSelectedRequester) or
                composerImpl.changed(listState) or composerImpl.changedInstance(scope)
            var scrollCallback = composerImpl.rememberedValue()
            if (scrollInvalid || scrollCallback === emptyMarker) {
                scrollCallback = EpisodeRowScrollCallback(
                    focusedEpisodeIdBySeason, seasonNumber, preferSelectedRequester, listState, scope, scrollOffsetState,
                )
                composerImpl.updateRememberedValue(scrollCallback)
            }
            val onRowScroll = scrollCallback as Function1<*, *>
            // The restored-flag callback captures only restoredState, so it is rebuilt only when
            // that holder changes.
            val restoredInvalid = composerImpl.changed(restoredState)
            var restoredCallback = composerImpl.rememberedValue()
            if (restoredInvalid || restoredCallback === emptyMarker) {
                restoredCallback = StateLambdas(29, restoredState)
                composerImpl.updateRememberedValue(restoredCallback)
            }
            val onRestored = restoredCallback as Function0<*>
            // EpisodesSection is emitted inside the Box node opened above; the computed ids,
            // index, requester and remembered callbacks go in alongside the caller's data and
            // handlers.
            EpisodesSectionKt.EpisodesSection(
                episodes, progressByVideo, watchedByVideo, expandedSeasons, watchedIds, showSpecials, overlayStyle,
                posterWidth, onEpisodeClick, onSeasonSelect, onVideoFocus, onEpisodeFocused, onPlay, isTablet,
                onWatchToggle, onMarkWatched, seasonActive, seasonNumber, onShare, showMore, onMore,
                rowFocusRequester, listRequester, videoIdsByIndex, focusedEpisodeId, focusedIndex, onRestoreFocus,
                onRowScroll, restoreEpisodeId, onRestored, savedEpisodeId, metaId, composer, 0,
            )
            composerImpl.end(true)
        } else {
            // Skipping keeps the previous Box and section as they were.
            composerImpl.skipToGroupEnd()
        }
    }
}
