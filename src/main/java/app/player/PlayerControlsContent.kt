/*
 * Builds the player's bottom control bar as a Compose lambda: an outer full-width row holds an
 * inner row of control buttons, followed by the controls footer. Each call reads the current
 * PlayerUiState once and works out which optional buttons apply: next episode, subtitles, audio,
 * chapters, episodes and party. It then emits every button in a fixed order, play/pause first and
 * the more-actions toggle last. Visibility comes from uiState, isLive and whether onPartyClick is
 * null; handlers and painters come from the constructor fields. Four vector icons are built on
 * first use and kept in static fields for later calls.
 */
package app.player

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import coil3.compose.AsyncImagePainter
import com.sysalin.tv.R

/**
 * The constructor fields are everything the lambda body reads, so each button's handler and
 * painter must be supplied up front. The class is invoked as a two-argument function taking the
 * composer and the changed flags.
 */
@Suppress("LongParameterList")
class `PlayerControlsContent`(
    val `actions`: PlayerViewModel2,
    val `uiState`: PlayerUiState,
    val `pausePainter`: AsyncImagePainter?,
    val `playPainter`: AsyncImagePainter?,
    val `onPlayPauseClick`: Function0<Unit>,
    val `buttonShape`: FocusRequester,
    val `buttonTextStyle`: FocusRequester,
    val `onSubtitlesClick`: Function0<Unit>,
    val `onAudioClick`: Function0<Unit>,
    val `onNextEpisodeClick`: Function0<Unit>,
    val `nextEpisodePainter`: AsyncImagePainter?,
    val `onSubtitleMenuClick`: Function0<Unit>,
    val `audioPainter`: AsyncImagePainter?,
    val `onAudioMenuClick`: Function0<Unit>,
    val `isLive`: Boolean,
    val `onChaptersClick`: Function0<Unit>,
    val `sourcesPainter`: AsyncImagePainter?,
    val `onSourcesClick`: Function0<Unit>,
    val `episodesPainter`: AsyncImagePainter?,
    val `onEpisodesClick`: Function0<Unit>,
    val `onPartyClick`: Function0<Unit>?,
    val `isPartyEnabled`: Boolean,
    val `onMoreActionsClick`: Function0<Unit>,
    val `onTrailerClick`: Function0<Unit>,
    val `trailerPainter`: AsyncImagePainter?,
    val `onSecondActionClick`: Function0<Unit>,
    val `onThirdActionClick`: Function0<Unit>,
    val `onFourthActionClick`: Function0<Unit>,
    val `moreActionsFocus`: FocusRequester,
    val `showExtraAction`: Boolean,
    val `onExtraActionClick`: Function0<Unit>,
    val `moreActionsState`: MutableState<*>,
) : Function2<Any?, Any?, Any?> {
    /**
     * Both arguments are cast without checks, so passing anything other than a Composer and an Int
     * fails with a ClassCastException before any UI is emitted.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changed = changedArg as Int
        // The body runs unless the low two bits of changed equal exactly 2. For example, changed =
        // 2 skips it, while changed = 0 or 3 runs it.
        val shouldRender = (changed and 3) != 2
        // Only bit 0 of changed is forwarded, alongside shouldRender, to the check on the next
        // line.
        val forceFlag = changed and 1
        val composerImpl = composer as g1.k0_2
        // When this check fails, nothing below is emitted and only composerImpl.X() runs in the
        // else branch.
        if (composerImpl.U(forceFlag, shouldRender)) {
            val baseModifier = w1.n_2.b
            val rowModifier = androidx.compose.foundation.layout.b_2.f(baseModifier, 1.0f)
            val rowArrangement = d0.i_2.g
            val verticalAlignment = w1.b_2.k
            val rowPolicy = d0.v1_2.a(rowArrangement, verticalAlignment, composer, 54)
            // The hash is read before the row's modifier is materialized and is handed to setHash
            // further down in the same setup sequence.
            val rowHash = composerImpl.T.hashCode()
            val rowLocalMap = composerImpl.l()
            val rowMaterialized = w1.a_2.c(composer, rowModifier)
            val nodeFactory = w2.i_2.b
            // The S flag selects between k(nodeFactory) and r0(). The inner row below repeats this
            // branch with the same nodeFactory.
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.r0()
            }
            val setPolicy = w2.i_2.f
            // The policy, local map, hash and modifier are each passed to g1.h_2.F with their own
            // setter from w2.i_2. The inner row keeps this order for its own values.
            g1.h_2.F(composer, rowPolicy, setPolicy)
            val setLocalMap = w2.i_2.e
            g1.h_2.F(composer, rowLocalMap, setLocalMap)
            val boxedHash: Int = rowHash
            val setHash = w2.i_2.g
            g1.h_2.F(composer, boxedHash, setHash)
            val applyHash = w2.i_2.h
            g1.h_2.y(composer, applyHash)
            val setModifier = w2.i_2.d
            g1.h_2.F(composer, rowMaterialized, setModifier)

            // Inner row holding the individual control buttons
            val buttonRowPolicy = d0.v1_2.a(
                d0.i_2.g(theme.Dimens.INSTANCE.controlButtonSpacing),
                verticalAlignment,
                composer,
                48
            )
            // The inner row repeats the outer row's setup, but with a policy spaced by
            // Dimens.controlButtonSpacing and the plain base modifier instead of the one built
            // with 1.0f.
            val buttonRowHash = composerImpl.T.hashCode()
            val buttonRowLocalMap = composerImpl.l()
            val buttonRowMaterialized = w1.a_2.c(composer, baseModifier)
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composer, buttonRowPolicy, setPolicy)
            g1.h_2.F(composer, buttonRowLocalMap, setLocalMap)
            // This single call takes both setHash and applyHash, which the outer row passed in two
            // separate calls.
            m9.a5_2.y(buttonRowHash, composer, setHash, composer, applyHash)
            g1.h_2.F(composer, buttonRowMaterialized, setModifier)

            // uiState is read once into a local, so every visibility decision below sees the same
            // snapshot of state.
            val state = uiState
            val currentSeason = state.currentSeason
            val isMoreActionsExpanded = state.isMoreActionsExpanded
            val isPlaying = state.isPlaying
            // The episodes button needs both a season and an episode. A season with a null
            // currentEpisode still hides it.
            val showEpisodes = currentSeason != null && state.currentEpisode != null
            // Subtitles show if either list has entries. For example, zero embedded tracks and two
            // addon subtitles still show the button; only two empty lists hide it.
            val showSubtitles = !(state.subtitleTracks.isEmpty() && state.addonSubtitles.isEmpty())
            val audioTracksEmpty = state.audioTracks.isEmpty()
            val nextEpisode = state.nextEpisode
            val showNextEpisode: Boolean
            // A next episode that is null or not available always hides the button, whatever the
            // auto-play state.
            if (nextEpisode != null && nextEpisode.isAvailable) {
                val autoPlayState = state.autoPlayCountdown
                // Any auto-play value that is not an AutoPlayConfig counts as no auto-play here,
                // so it never hides the button.
                val activeAutoPlay: AutoPlayConfig? = if (autoPlayState is AutoPlayConfig) {
                    autoPlayState
                } else {
                    null
                }
                // Hidden while auto-play is searching for or has picked a source
                showNextEpisode = activeAutoPlay == null || !activeAutoPlay.searching && activeAutoPlay.sourceName == null
            } else {
                showNextEpisode = false
            }

            val playPauseIcon: j2.e_2
            // The icon, the painter and the description are all chosen from isPlaying, so they
            // always describe the same action: pause while playing, play while paused.
            if (isPlaying) {
                // Pause icon vector is built once and cached
                var pauseIcon = z0.a_2.e
                if (pauseIcon == null) {
                    val builder = j2.d_2("Filled.Pause", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fill = d2.a1(d2.z_2.b)
                    val path = io.sentry.d2_2(1)
                    path.o(6.0f, 19.0f)
                    path.l(4.0f)
                    path.m(10.0f, 5.0f)
                    path.m(6.0f, 5.0f)
                    path.t(14.0f)
                    path.e()
                    path.o(14.0f, 5.0f)
                    path.t(14.0f)
                    path.l(4.0f)
                    path.m(18.0f, 5.0f)
                    path.l(-4.0f)
                    path.e()
                    j2.d_2.a(builder, path.b, 0, fill)
                    pauseIcon = builder.b()
                    // Storing the built vector back into the static field means the builder only
                    // runs while that field is null.
                    z0.a_2.e = pauseIcon
                }
                playPauseIcon = pauseIcon
            } else {
                // The play icon comes from a shared helper rather than being built here.
                playPauseIcon = ya.j6_2.e()
            }
            val playPausePainter = if (isPlaying) pausePainter else playPainter
            val playPauseGroupKey: Int
            val playPauseDescriptionRes: Int
            // Each state pairs its own integer key with its own string resource, and both go to
            // m9.a5_2.h together.
            if (isPlaying) {
                playPauseGroupKey = -1958900892
                playPauseDescriptionRes = R.string.cd_pause
            } else {
                playPauseGroupKey = -1958899645
                playPauseDescriptionRes = R.string.cd_play
            }
            val playPauseDescription = m9.a5_2.h(composerImpl, playPauseGroupKey, playPauseDescriptionRes, composer, false)
            val onPlayPause = onPlayPauseClick
            val playFocus = buttonShape
            val buttonFocus = buttonTextStyle
            // onSubtitlesClick and onAudioClick are passed to every button in the same two slots.
            // The subtitle and audio menus themselves open through onSubtitleMenuClick and
            // onAudioMenuClick.
            val onButtonFocused = onSubtitlesClick
            val onButtonKey = onAudioClick
            // Only this first button receives buttonShape in the slot after the handler; every
            // later button passes null there. buttonTextStyle is passed to all buttons in the next
            // slot.
            PlayerControls.ControlButton(
                playPauseIcon, playPausePainter, playPauseDescription, onPlayPause, playFocus, buttonFocus, false,
                onButtonFocused, onButtonKey, 0L, composer, 64, 576
            )

            if (showNextEpisode) {
                // Each optional button is wrapped in a d0 call with a key unique to its branch,
                // followed by p(false). The hidden branch makes the same pair of calls with a
                // different key and emits nothing between them.
                composerImpl.d0(-595953149)
                PlayerControls.ControlButton(
                    ya.o1_2.e(), null, a.a_2.T(R.string.next_episode_label, composer), onNextEpisodeClick, null,
                    buttonFocus, false, onButtonFocused, onButtonKey, 0L, composer, 0, 594
                )
                composerImpl.p(false)
            } else {
                composerImpl.d0(-595495713)
                composerImpl.p(false)
            }

            // Inside this branch, the closed-caption vector is built only while its static field
            // is empty, and then it is reused.
            if (showSubtitles) {
                composerImpl.d0(-595433248)
                // Closed caption icon vector is built once and cached
                var subtitlesIcon = k8.d_2.h
                if (subtitlesIcon == null) {
                    val builder = j2.d_2("Filled.ClosedCaption", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fill = d2.a1(d2.z_2.b)
                    val path = io.sentry.d2_2(1)
                    path.o(19.0f, 4.0f)
                    path.m(5.0f, 4.0f)
                    path.g(-1.11f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                    path.t(12.0f)
                    path.g(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f)
                    path.l(14.0f)
                    path.g(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                    path.m(21.0f, 6.0f)
                    path.g(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                    path.e()
                    path.o(11.0f, 11.0f)
                    path.m(9.5f, 11.0f)
                    path.t(-0.5f)
                    path.l(-2.0f)
                    path.t(3.0f)
                    path.l(2.0f)
                    path.m(9.5f, 13.0f)
                    path.m(11.0f, 13.0f)
                    path.t(1.0f)
                    path.g(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f)
                    path.m(7.0f, 15.0f)
                    path.g(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                    path.t(-4.0f)
                    path.g(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
                    path.l(3.0f)
                    path.g(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                    path.t(1.0f)
                    path.e()
                    path.o(18.0f, 11.0f)
                    path.l(-1.5f)
                    path.t(-0.5f)
                    path.l(-2.0f)
                    path.t(3.0f)
                    path.l(2.0f)
                    path.m(16.5f, 13.0f)
                    path.m(18.0f, 13.0f)
                    path.t(1.0f)
                    path.g(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f)
                    path.l(-3.0f)
                    path.g(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                    path.t(-4.0f)
                    path.g(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
                    path.l(3.0f)
                    path.g(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                    path.t(1.0f)
                    path.e()
                    j2.d_2.a(builder, path.b, 0, fill)
                    subtitlesIcon = builder.b()
                    k8.d_2.h = subtitlesIcon
                }
                // The description is resolved on each composition; only the icon vector is cached.
                val subtitlesDescription = a.a_2.T(R.string.cd_subtitles, composer)
                PlayerControls.ControlButton(
                    subtitlesIcon, nextEpisodePainter, subtitlesDescription, onSubtitleMenuClick, null, buttonFocus,
                    false, onButtonFocused, onButtonKey, 0L, composer, 64, 592
                )
                composerImpl.p(false)
            } else {
                composerImpl.d0(-594911425)
                composerImpl.p(false)
            }

            // Audio depends only on audioTracks being non-empty. Unlike subtitles, there is no
            // second list that can make the button appear.
            if (!audioTracksEmpty) {
                composerImpl.d0(-594851812)
                val audioIcon = ob.a_2.A()
                val audioDescription = a.a_2.T(R.string.cd_audio_tracks, composer)
                PlayerControls.ControlButton(
                    audioIcon, audioPainter, audioDescription, onAudioMenuClick, null, buttonFocus, false,
                    onButtonFocused, onButtonKey, 0L, composer, 64, 592
                )
                composerImpl.p(false)
            } else {
                composerImpl.d0(-594326145)
                composerImpl.p(false)
            }

            // Chapters need both a non-empty chapter list and a non-live stream. For example, a
            // live stream with chapters still hides the button.
            if (!state.chapters.isEmpty() && !isLive) {
                composerImpl.d0(-594235811)
                // Table of contents icon vector is built once and cached
                var chaptersIcon = k8.i_2.b
                if (chaptersIcon == null) {
                    // The builder's flag is true here and for the list icon, while the pause and
                    // closed-caption builders pass false.
                    val builder = j2.d_2("AutoMirrored.Filled.Toc", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96)
                    val fill = d2.a1(d2.z_2.b)
                    val path = io.sentry.d2_2(1)
                    path.o(3.0f, 9.0f)
                    path.l(14.0f)
                    path.m(17.0f, 7.0f)
                    path.m(3.0f, 7.0f)
                    path.t(2.0f)
                    path.e()
                    kotlinx.coroutines.channels.a_2.l(path, 3.0f, 13.0f, 14.0f, -2.0f)
                    path.m(3.0f, 11.0f)
                    path.t(2.0f)
                    path.e()
                    kotlinx.coroutines.channels.a_2.l(path, 3.0f, 17.0f, 14.0f, -2.0f)
                    path.m(3.0f, 15.0f)
                    path.t(2.0f)
                    path.e()
                    kotlinx.coroutines.channels.a_2.l(path, 19.0f, 17.0f, 2.0f, -2.0f)
                    path.l(-2.0f)
                    path.t(2.0f)
                    path.e()
                    path.o(19.0f, 7.0f)
                    path.t(2.0f)
                    path.l(2.0f)
                    path.m(21.0f, 7.0f)
                    path.l(-2.0f)
                    path.e()
                    path.o(19.0f, 13.0f)
                    path.l(2.0f)
                    path.t(-2.0f)
                    path.l(-2.0f)
                    path.t(2.0f)
                    path.e()
                    j2.d_2.a(builder, path.b, 0, fill)
                    chaptersIcon = builder.b()
                    k8.i_2.b = chaptersIcon
                }
                PlayerControls.ControlButton(
                    chaptersIcon, null, a.a_2.T(R.string.player_chapters, composer), onChaptersClick, null,
                    buttonFocus, false, onButtonFocused, onButtonKey, 0L, composer, 0, 594
                )
                composerImpl.p(false)
            } else {
                composerImpl.d0(-593772609)
                composerImpl.p(false)
            }

            // The sources button has no condition, so it appears in every composition that passes
            // the render check.
            val sourcesIcon = ya.u2_2.o()
            val sourcesDescription = a.a_2.T(R.string.cd_sources, composer)
            PlayerControls.ControlButton(
                sourcesIcon, sourcesPainter, sourcesDescription, onSourcesClick, null, buttonFocus, false,
                onButtonFocused, onButtonKey, 0L, composer, 64, 592
            )

            // The list icon is built and cached the same way as the other vectors, under its own
            // static field.
            if (showEpisodes) {
                composerImpl.d0(-593239905)
                // List icon vector is built once and cached
                var episodesIcon = k8.j_2.c
                if (episodesIcon == null) {
                    val builder = j2.d_2("AutoMirrored.Filled.List", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96)
                    val fill = d2.a1(d2.z_2.b)
                    val path = io.sentry.d2_2(1)
                    path.o(3.0f, 13.0f)
                    path.l(2.0f)
                    path.t(-2.0f)
                    path.m(3.0f, 11.0f)
                    path.t(2.0f)
                    path.e()
                    kotlinx.coroutines.channels.a_2.l(path, 3.0f, 17.0f, 2.0f, -2.0f)
                    path.m(3.0f, 15.0f)
                    path.t(2.0f)
                    path.e()
                    path.o(3.0f, 9.0f)
                    path.l(2.0f)
                    path.m(5.0f, 7.0f)
                    path.m(3.0f, 7.0f)
                    path.t(2.0f)
                    path.e()
                    kotlinx.coroutines.channels.a_2.l(path, 7.0f, 13.0f, 14.0f, -2.0f)
                    path.m(7.0f, 11.0f)
                    path.t(2.0f)
                    path.e()
                    kotlinx.coroutines.channels.a_2.l(path, 7.0f, 17.0f, 14.0f, -2.0f)
                    path.m(7.0f, 15.0f)
                    path.t(2.0f)
                    path.e()
                    path.o(7.0f, 7.0f)
                    path.t(2.0f)
                    path.l(14.0f)
                    path.m(21.0f, 7.0f)
                    path.m(7.0f, 7.0f)
                    path.e()
                    j2.d_2.a(builder, path.b, 0, fill)
                    episodesIcon = builder.b()
                    k8.j_2.c = episodesIcon
                }
                val episodesDescription = a.a_2.T(R.string.cd_episodes, composer)
                PlayerControls.ControlButton(
                    episodesIcon, episodesPainter, episodesDescription, onEpisodesClick, null, buttonFocus, false,
                    onButtonFocused, onButtonKey, 0L, composer, 64, 592
                )
                composerImpl.p(false)
            } else {
                composerImpl.d0(-592717121)
                composerImpl.p(false)
            }

            val onParty = onPartyClick
            // A null onPartyClick removes the party button entirely, whatever isPartyEnabled says.
            if (onParty != null) {
                composerImpl.d0(-592647805)
                val partyIcon = a.b_2.r()
                val partyDescription = a.a_2.T(R.string.party_title, composer)
                val partyTint: Long
                // The tint is chosen inside its own keyed d0/p pair per branch. The enabled branch
                // reads the accent from the colors local, and the disabled branch uses d2.z_2.d.
                if (isPartyEnabled) {
                    composerImpl.d0(-1958764948)
                    val colorsLocal = app.theme.ColorsLocal.local
                    partyTint = composerImpl.j(colorsLocal).accent
                    composerImpl.p(false)
                } else {
                    composerImpl.d0(-1958764280)
                    composerImpl.p(false)
                    partyTint = d2.z_2.d
                }
                // Party is the only button that passes a tint in the slot where every other button
                // passes 0L.
                PlayerControls.ControlButton(
                    partyIcon, null, partyDescription, onParty, null, buttonFocus, false, onButtonFocused,
                    onButtonKey, partyTint, composer, 0, 82
                )
                composerImpl.p(false)
            } else {
                composerImpl.d0(-592098113)
                composerImpl.p(false)
            }

            // The more-actions row that slides in beside the buttons is in PlayerControlsContentPending.
            // The icon, the description and the row visibility all come from
            // isMoreActionsExpanded. The toggle therefore always matches what the animated row
            // shows.
            val moreActionsIcon = if (isMoreActionsExpanded) k8.i_2.C() else oa.d0_2.A()
            val moreActionsGroupKey: Int
            val moreActionsDescriptionRes: Int
            if (isMoreActionsExpanded) {
                moreActionsGroupKey = -1958599503
                moreActionsDescriptionRes = R.string.cd_close_more_actions
            } else {
                moreActionsGroupKey = -1958597845
                moreActionsDescriptionRes = R.string.cd_more_actions
            }
            // The more-actions toggle always comes last in the inner row, after every optional
            // button.
            PlayerControls.ControlButton(
                moreActionsIcon, null,
                m9.a5_2.h(composerImpl, moreActionsGroupKey, moreActionsDescriptionRes, composer, false),
                onMoreActionsClick, null, buttonFocus, false, onButtonFocused, onButtonKey, 0L, composer, 0, 594
            )
            // The footer call sits between the two p(true) calls, after the inner button row's
            // setup and before the outer row's, and it receives the view model as its only input.
            composerImpl.p(true)
            PlayerControls.ControlsFooter(actions, composer, 0)
            composerImpl.p(true)
        } else {
            // Only X() runs when the render check fails, so no state is read and no button is
            // created.
            composerImpl.X()
        }
        // Both branches return Unit, which is the value the Function2 contract hands back to the
        // caller.
        return Unit
    }
}
