/*
 * Lays out one detail-screen item as a box with the entry modifier around a single DetailHero
 * call. Its arguments are either passed straight from the fields or derived here: busy, resume,
 * rating and logo flags come from plain values, and top padding comes from the focused section.
 * Six callbacks are built and cached, each rebuilt only when a value it captures changes. Of the
 * state holders, only isShuffling and layoutStyleState are read here; the others are passed into
 * the cached actions.
 */
package app.ui.detail

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.player.ScopedLaunchAction
import com.sysalin.tv.domain.model.EpisodeShuffleSettings
import com.sysalin.tv.domain.model.PrivaViaRatings
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.NextToWatch
import com.sysalin.tv.domain.model.Video
import app.catalog.prefetch.StateCallbackAction
import i0.EntryModifiers
import kotlinx.coroutines.CoroutineScope
import app.di.StateValueSetter

/**
 * Fields are captured once per instance. The item scope argument of invoke is not used.
 */
class MetaItemContent(
    @JvmField val entryState: EntryState,
    @JvmField val isLoading: Boolean,
    @JvmField val showResume: Boolean,
    @JvmField val canResume: Boolean,
    @JvmField val nextToWatch: NextToWatch?,
    @JvmField val resumeState: MutableState,
    @JvmField val useRatingOverride: Boolean,
    @JvmField val rating: Float?,
    @JvmField val hasLogo: Boolean,
    @JvmField val logoUrl: String?,
    @JvmField val topPadding: Int,
    @JvmField val meta: Meta,
    @JvmField val video: Video?,
    @JvmField val playerState: MutableState,
    @JvmField val onPlayClick: Function0<*>,
    @JvmField val isTrailerEnabled: Boolean,
    @JvmField val onBackClick: Function0<*>,
    @JvmField val onInfoClick: Function0<*>,
    @JvmField val showCast: Boolean,
    @JvmField val showEpisodes: Boolean,
    @JvmField val onCastClick: Function0<*>,
    @JvmField val onSeasonClick: Function0<*>,
    @JvmField val isEpisodeShuffleEnabled: Boolean,
    @JvmField val shuffleSettings: EpisodeShuffleSettings?,
    @JvmField val isShuffling: MutableState,
    @JvmField val scope: CoroutineScope,
    @JvmField val onEpisodeSelected: Function2<*, *, *>,
    @JvmField val firstFocusRequester: FocusRequester,
    @JvmField val isTablet: Boolean,
    @JvmField val ratings: PrivaViaRatings?,
    @JvmField val cast: List<*>,
    @JvmField val showSeasons: Boolean,
    @JvmField val showDescription: Boolean,
    @JvmField val lastFocusRequester: FocusRequester,
    @JvmField val listState: f0.i0_2,
    @JvmField val selectedSeasonState: MutableState,
    @JvmField val layoutStyleState: MutableState,
    @JvmField val episodeIndexState: g1.o1_2,
    @JvmField val seasonIndexState: g1.o1_2,
    @JvmField val isLoadingState: MutableState,
    @JvmField val errorState: MutableState,
    @JvmField val scrollState: MutableState,
    @JvmField val selectionState: MutableState,
    @JvmField val playbackState: MutableState,
    @JvmField val progressState: MutableState,
    @JvmField val heroHeightState: g1.o1_2,
    @JvmField val resumeFocusState: g1.o1_2,
    @JvmField val pendingFocusState: MutableState,
    @JvmField val onRefresh: Function0<*>,
    @JvmField val onRetryClick: Function0<*>,
    @JvmField val dialogState: MutableState,
    @JvmField val selectedValueState: MutableState
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(itemScope: Any?, composer: Any?, changed: Any?): Any {
        val composerRef = composer as Composer
        val changedFlags = changed as Int
        val composerImpl = composerRef as g1.k0_2
        // With changed = 16, U receives 0 and false. Whenever U returns false, the else branch
        // calls X and the hero is not laid out.
        if (composerImpl.U(changedFlags and 1, (changedFlags and 0x11) != 16)) {
            val modifier = EntryModifiers.entryModifier(entryState)
            val measurePolicy = d0.q_2.d(w1.b_2.a, false)
            val compositeKeyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.l()
            val materialized = w1.a_2.c(composerRef, modifier)
            val nodeFactory = w2.i_2.b
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composerRef, measurePolicy, w2.i_2.f)
            g1.h_2.F(composerRef, localMap, w2.i_2.e)
            g1.h_2.F(composerRef, compositeKeyHash, w2.i_2.g)
            g1.h_2.y(composerRef, w2.i_2.h)
            g1.h_2.F(composerRef, materialized, w2.i_2.d)
            val loading = isLoading
            val resumeVisible = showResume
            // heroBusy is true while loading or while the resume prompt is shown. For example,
            // loading = false and showResume = true gives true.
            val heroBusy = loading || resumeVisible
            val next = nextToWatch
            val emptyMarker = g1.m_2.a
            val onResumeClick: Function0<*>?
            if (!loading && resumeVisible && (canResume || next != null && next.isResume)) {
                composerImpl.d0(-1099027621)
                val state = resumeState
                val stateChanged = composerImpl.f(state)
                var cached = composerImpl.R()
                // The toggle over resumeState is rebuilt when that state object changes or the
                // slot reads back as g1.m_2.a. The same rule, each with its own key list, governs
                // every cached action below.
                if (stateChanged || cached === emptyMarker) {
                    cached = StateToggleAction(0, state)
                    composerImpl.o0(cached)
                }
                onResumeClick = cached as Function0<*>
                composerImpl.p(false)
            } else {
                composerImpl.d0(-1098931397)
                composerImpl.p(false)
                onResumeClick = null
            }
            val useOverride = useRatingOverride
            val showRating = !useOverride
            // Without the override, showRating is true and shownRating is null. With it,
            // showRating is false and the captured rating, possibly null, is passed instead.
            val shownRating: Float? = if (useOverride) rating else null
            val logo = logoUrl
            // A logo shows only if hasLogo is set and the URL is non-null and not blank, so "" or
            // "  " hides it.
            val showLogo = hasLogo && logo != null && !logo.isBlank()
            val shuffleState = isShuffling
            val shuffling = shuffleState.value as Boolean
            val layoutState = layoutStyleState
            // Throws ClassCastException if layoutStyleState holds anything but a
            // MetaDetailsSection.
            val section = layoutState.value as MetaDetailsSection
            // For example, in the HERO section with h() = 120 and topPadding = 24, contentPadding
            // is 144. In any other section it is 24.
            val heroHeight = heroHeightState
            // While the hero section is focused, its height is added to the top padding
            val contentPadding = (if (section == MetaDetailsSection.HERO) heroHeight.h() else 0) + topPadding
            val player = playerState
            val playClick = onPlayClick
            // The play action captures loading, the player state and onPlayClick, and exactly
            // those three are its keys. A change to any one of them therefore yields a fresh
            // StateCallbackAction holding current values.
            val playChanged = composerImpl.g(loading) or composerImpl.f(player) or composerImpl.f(playClick)
            var playAction = composerImpl.R()
            if (playChanged || playAction === emptyMarker) {
                playAction = StateCallbackAction(1, player, playClick, loading)
                composerImpl.o0(playAction)
            }
            val shuffle = shuffleSettings
            val coroutineScope = scope
            val episodeSelected = onEpisodeSelected
            // These keys are the same five values that ScopedLaunchAction captures, so a new scope
            // or episode callback replaces the cached action.
            val shuffleChanged = composerImpl.f(shuffle) or composerImpl.f(player) or composerImpl.f(shuffleState) or
                composerImpl.h(coroutineScope) or composerImpl.h(episodeSelected)
            var shuffleAction = composerImpl.R()
            if (shuffleChanged || shuffleAction === emptyMarker) {
                shuffleAction = ScopedLaunchAction(shuffle, coroutineScope, player, shuffleState, episodeSelected, 4)
                composerImpl.o0(shuffleAction)
            }
            val lazyState = listState
            val seasonState = selectedSeasonState
            val episodeIndex = episodeIndexState
            val seasonIndex = seasonIndexState
            val loadingState = isLoadingState
            val error = errorState
            val scroll = scrollState
            val selection = selectionState
            val playback = playbackState
            val progress = progressState
            val resumeFocus = resumeFocusState
            val pendingFocus = pendingFocusState
            val refresh = onRefresh
            // The scroll action's sixteen keys are exactly its sixteen constructor arguments. A
            // value added to the constructor but not here would leave the cached action holding an
            // old one.
            val scrollChanged = composerImpl.f(lazyState) or composerImpl.h(coroutineScope) or composerImpl.f(seasonState) or
                composerImpl.f(layoutState) or composerImpl.f(episodeIndex) or composerImpl.f(seasonIndex) or
                composerImpl.f(loadingState) or composerImpl.f(error) or composerImpl.f(scroll) or
                composerImpl.f(selection) or composerImpl.f(playback) or composerImpl.f(progress) or
                composerImpl.f(heroHeight) or composerImpl.f(resumeFocus) or composerImpl.f(pendingFocus) or
                composerImpl.f(refresh)
            var scrollAction = composerImpl.R()
            if (scrollChanged || scrollAction === emptyMarker) {
                scrollAction = ScrollToContentAction(
                    lazyState, coroutineScope, seasonState, layoutState, refresh, episodeIndex, seasonIndex,
                    loadingState, error, scroll, selection, playback, progress, heroHeight, resumeFocus, pendingFocus
                )
                composerImpl.o0(scrollAction)
            }
            val retry = onRetryClick
            // The return action shares most state with the scroll action. It also takes
            // onRetryClick but neither the list state nor the coroutine scope, and its fifteen
            // keys match its fifteen arguments.
            val returnChanged = composerImpl.f(retry) or composerImpl.f(seasonState) or composerImpl.f(episodeIndex) or
                composerImpl.f(seasonIndex) or composerImpl.f(loadingState) or composerImpl.f(layoutState) or
                composerImpl.f(error) or composerImpl.f(scroll) or composerImpl.f(selection) or
                composerImpl.f(playback) or composerImpl.f(progress) or composerImpl.f(heroHeight) or
                composerImpl.f(resumeFocus) or composerImpl.f(pendingFocus) or composerImpl.f(refresh)
            var returnAction = composerImpl.R()
            if (returnChanged || returnAction === emptyMarker) {
                returnAction = ReturnToHeroAction(
                    retry, seasonState, refresh, episodeIndex, seasonIndex, loadingState, layoutState, error,
                    scroll, selection, playback, progress, heroHeight, resumeFocus, pendingFocus
                )
                composerImpl.o0(returnAction)
            }
            val dialog = dialogState
            val dialogChanged = composerImpl.f(dialog)
            var dialogAction = composerImpl.R()
            if (dialogChanged || dialogAction === emptyMarker) {
                // The dialog toggle and the selection setter each depend on a single state object,
                // so each is rebuilt only when that object is replaced.
                dialogAction = StateToggleAction(1, dialog)
                composerImpl.o0(dialogAction)
            }
            val selectedValue = selectedValueState
            val selectedChanged = composerImpl.f(selectedValue)
            var selectAction = composerImpl.R()
            if (selectedChanged || selectAction === emptyMarker) {
                // This is passed to DetailHero as a one-argument callback, unlike the other cached
                // actions, which take no arguments.
                selectAction = StateValueSetter(27, selectedValue)
                composerImpl.o0(selectAction)
            }
            // Arguments are positional. heroBusy, shuffling, showRating, shownRating, showLogo and
            // contentPadding come from the derivations above. The six cached actions are cast back
            // to their function types, and the composer and 0 are passed last.
            DetailHeroKt.DetailHero(
                meta, video, next, playAction as Function0<*>, heroBusy, onResumeClick, isTrailerEnabled,
                onBackClick, onInfoClick, showCast, showEpisodes, onCastClick, showLogo, onSeasonClick,
                isEpisodeShuffleEnabled, shuffle, shuffling, shuffleAction as Function0<*>, firstFocusRequester,
                isTablet, ratings, cast, showRating, shownRating, showSeasons, showDescription, lastFocusRequester,
                contentPadding, scrollAction as Function0<*>, returnAction as Function0<*>,
                dialogAction as Function0<*>, selectAction as Function1<*, *>, composerRef, 0
            )
            // Called once, after DetailHero, matching the box opened at the start.
            composerImpl.p(true)
        } else {
            composerImpl.X()
        }
        return Unit
    }
}
