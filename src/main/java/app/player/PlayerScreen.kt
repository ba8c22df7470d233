package app.player

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.nativeKeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.tv.material3.Card
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.data.local.FrameRateMatchingMode
import playback.DisplayModeSwitchLambda
import playback.FrameRateUtils
import com.sysalin.tv.data.local.AudioNightMode
import com.sysalin.tv.domain.model.Subtitle
import com.sysalin.tv.domain.model.Video

/**
 * The player screen (route player/{streamUrl}/{title}?...): the video view bound to the player,
 * the title and where playback stands (with the torrent engine's state for a torrent), and the
 * transport controls, with the file's chapters to jump to where it has them and the title's
 * other sources, or the next episode's, to switch to. On the seek bar (the position) centre
 * plays or pauses and left and right seek, by a step that grows while the key is held
 * (SeekBarKeyHandler); the media keys play, pause and seek by the buttons' step. The route's
 * arguments reach PlayerViewModel2 through its saved state; back releases the player and leaves.
 * The controls row is PlayerControlsContent, beside the -10/+10 seek buttons.
 * The controls hide while playing (ControlsVisibility) and a key brings them back; a pause that
 * lasts shows the pause overlay (the title's details and where playback stopped) in their place. Once the player reads the
 * stream's audio tracks (PlayerListener), the audio control opens the audio dialog: a picked track
 * plays, and its night-mode row steps the stored night mode. The subtitles control opens the subtitle
 * dialog: the video's own text tracks and the title's addon subtitles to pick (a picked addon file is
 * parsed and its lines show at the playing position, in the stored style), the style panel, and the
 * sync-line control that opens the timing panel (SubtitleAutoSync), which syncs the addon subtitle to a line heard. With frame-rate matching on, the
 * display takes the video's frame rate while the player is open (DisplayModeSwitchLambda). Buffering that lasts 45 s shows
 * the buffering warning until playback reads on.
 */
@Composable
@Suppress("UNCHECKED_CAST")
fun PlayerScreen(onBack: (String?, Int?, Int?, Boolean, Boolean) -> Unit, viewModel: PlayerViewModel2 = hiltViewModel(),
    onPlayRecommendation: (Recommendation, Boolean) -> Unit = { _, _ -> }) {
    val playerState = viewModel.getPlayerState().collectAsState()
    val state by playerState
    val player = viewModel.getExoPlayer()
    // The position read after each control, so the screen shows where the control left playback.
    val position = remember { mutableLongStateOf(player.currentPosition) }
    val playPause = {
        viewModel.pauseByViewer(player.isPlaying || player.playWhenReady)
        position.longValue = player.currentPosition
    }
    // Seeks go through the ActionHandler (kind 7, SeekByEvent; kind 6, SeekToAction; kind 15, SelectSubtitleTrackEvent),
    // the controls that open and close a panel through its ToggleCallback (the mode numbers are guessed).
    val seekBy = { deltaMs: Long ->
        ActionHandler(viewModel, 7).invoke(deltaMs)
        position.longValue = player.currentPosition
    }
    // Back and the exit control go through the ActionLambda (kind 3): the player lets go of its
    // resources and the route's back handler gets the playing video and episode.
    val exit = app.dispatch.ActionLambda(viewModel, rememberUpdatedState(onBack), playerState, 3)
    BackHandler { exit() }
    // As the screen leaves, the disposer (id 0) takes the player back from the video view.
    DisposableEffect(viewModel) { Disposer(viewModel, 0) }
    // The screen stays on while the player plays or loads.
    val view = LocalView.current
    LaunchedEffect(state.isPlaying, state.isLoading) { KeepScreenOnTask(view, state.isPlaying, state.isLoading).run() }
    // Frame-rate matching: once the video's frame rate is known the display takes the mode of its
    // resolution that shows that rate, and goes back to its own mode when the player leaves.
    val activity = view.context as? Activity
    // The mode switched to shows in the screen's corner (displayModeInfo) for a while.
    val switchedMode = remember { mutableStateOf<DisplayModeInfo?>(null) }
    val switchedModeShown = remember { mutableStateOf(false) }
    LaunchedEffect(state.frameRate, state.frameRateMatchingMode) {
        if (activity != null && state.frameRateMatchingMode != FrameRateMatchingMode.OFF && state.frameRate > 0f) {
            val switched = DisplayModeSwitchLambda(activity, state.frameRate, null, null, false).invoke(this)?.first
            if (switched != null) {
                switchedMode.value = DisplayModeInfo(switched.refreshRate, switched.physicalWidth, switched.physicalHeight)
                switchedModeShown.value = true
            }
        }
    }
    DisposableEffect(activity) {
        onDispose { activity?.let(FrameRateUtils::restoreDisplayMode) }
    }
    // With the controls hidden the screen itself holds the focus, and any key shows them again.
    val screenFocus = remember { FocusRequester() }
    LaunchedEffect(state.showControls) {
        if (!state.showControls) screenFocus.requestFocus()
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .focusRequester(screenFocus)
            .focusable()
            .onKeyEvent { event ->
                if (event.nativeKeyEvent.action != android.view.KeyEvent.ACTION_DOWN) return@onKeyEvent false
                if (!state.showControls) {
                    viewModel.showControls()
                    return@onKeyEvent true
                }
                // Each media key through the KeyEventHandler (one key code, its action on key down).
                KeyEventHandler(android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0, playPause)(event) ||
                    KeyEventHandler(android.view.KeyEvent.KEYCODE_MEDIA_REWIND, 0) { seekBy(-SEEK_STEP_MS) }(event) ||
                    KeyEventHandler(android.view.KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, 0) { seekBy(SEEK_STEP_MS) }(event)
            },
    ) {
        AndroidView(
            factory = { context -> FocusableHost(context) },
            modifier = Modifier.fillMaxSize(),
            update = { view -> viewModel.bindPlayerView(view) },
        )
        // Once shown, the display-mode card goes 3 s later through the DelayedStateToggle (mode 1; that
        // it is this card's timer is a guess).
        LaunchedEffect(switchedModeShown.value) { DelayedStateToggle(true, switchedModeShown, 1).invoke(this) }
        displayModeInfo(switchedMode.value, switchedModeShown.value, {}, Modifier.align(Alignment.TopEnd))
        if (state.showControls) Column(modifier = Modifier.align(Alignment.BottomStart).padding(48.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The controls (PlayerOverlayKt.PlayerControlsOverlay): the title, the error, the engine's state, the seek bar,
            // the -10/+10 seek buttons and the controls row (PlayerControlsContent): play/pause, the next episode (auto-picked
            // by StreamSelector, else chosen in the sources panel), subtitles, audio, chapters, sources, episodes and the
            // more-actions toggle, each where the state has it, with the position against the length at its end.
            val playFocus = remember { FocusRequester() }
            val seekBarFocus = remember { FocusRequester() }
            val subtitleFocus = remember { FocusRequester() }
            val audioFocus = remember { FocusRequester() }
            PlayerOverlayKt.PlayerControlsOverlay(
                state, state.chapters, viewModel, playFocus, seekBarFocus, subtitleFocus, audioFocus, playPause,
                { seekBy(-SEEK_STEP_MS) }, { seekBy(SEEK_STEP_MS) }, { viewModel.showControls() }, seekBy,
                ToggleCallback(0, viewModel::showAudioDialog, state.showAudioDialog) as () -> Unit,
                ToggleCallback(1, viewModel::showSubtitleDialog, state.showSubtitleDialog) as () -> Unit,
                ToggleCallback(0, viewModel::showSpeedDialog, state.showSpeedDialog) as () -> Unit,
                ToggleCallback(2, viewModel::showSourcesPanel, state.showSourcesPanel) as () -> Unit, state.nextEpisode != null, { viewModel.playNextEpisode() },
                ToggleCallback(4, viewModel::showEpisodesPanel, state.showEpisodesPanel) as () -> Unit,
                ToggleCallback(0, viewModel::showInfoPanel, state.showInfoPanel) as () -> Unit, {}, {}, {}, {}, {}, {}, {}, { exit() }, {},
                state.showControls, state.isBuffering, state.isPlaying, {},
                { _, _ ->
                    // The seek bar: centre plays or pauses, left and right seek by a step that grows while held.
                    Box(
                        modifier = Modifier
                            .focusRequester(seekBarFocus)
                            .focusable()
                            .onKeyEvent(SeekBarKeyHandler(
                                onSeekKeyReleased = { position.longValue = player.currentPosition },
                                onCenter = playPause,
                                downAction = null,
                                upAction = null,
                                onUnhandledUp = null,
                                onSeek = seekBy,
                            )),
                    ) {
                        // The time line (PlayerOverlayKt.PlaybackInfoRow): the playing chapter's title, the seek bar, position / length.
                        PlayerOverlayKt.PlaybackInfoRow(position.longValue, player.duration, player.bufferedPosition, state.chapters, currentComposer, 0)
                    }
                },
                currentComposer, 0,
            )
            if (state.showSubtitleDialog) {
                // As the dialog opens, the OverlayOpenEffect puts the focus on the option shown (through
                // applySubtitleSelection's focus request) and its language becomes the list's; with none shown, on the
                // language list. An option's language is its addon subtitle's, else its track's (a guess).
                val options = subtitleOptions(state)
                val optionFocus = remember { HashMap<String, FocusRequester>() }
                val delayFocus = remember { List(2) { FocusRequester() } }
                val languageFocus = remember { HashMap<String, FocusRequester>() }
                val menu = remember { SubtitleOpenState() }
                // The style controls by the keys SubtitleFocusAction asks for, and its request carried out: the control
                // asked for takes the focus, and the style controls hold it.
                val styleKeys = mapOf<String, Any?>("delay_set" to delayFocus[0])
                LaunchedEffect(menu.styleFocusTick.value) {
                    if (menu.styleFocusTick.value == 0) return@LaunchedEffect
                    (styleKeys[menu.requestedStyle.value] as? FocusRequester)?.requestFocus()
                    menu.focusZone.value = SubtitleFocusZone.STYLE
                    menu.focusedStyleKey.value = menu.requestedStyle.value
                }
                val shown = options.firstOrNull { it.isSelected }.takeIf { !state.subtitlesDisabled }
                val languages = options.map(::subtitleLanguageOf).distinct()
                LaunchedEffect(menu) {
                    OverlayOpenEffect(true, shown?.let(::subtitleLanguageOf) ?: "__off__", shown?.id, options, menu.language,
                        menu.focusedOption, menu.focusedStyle, menu.focus, menu.pendingInteraction, menu.focusRequestTick,
                        languages, menu.languageFocusIndex, menu.optionsVisible).run().invoke(this)
                }
                val pick = { option: SubtitleOption ->
                    DispatchLambda4(option, { _: String, index: Int -> ActionHandler(viewModel, 15).invoke(index) },
                        { _: String, subtitle: Subtitle -> ActionHandler(viewModel, 16).invoke(subtitle) }, 0).invoke()
                }
                // The option a language pick chose (its pending interaction) plays, unless it is the one shown already.
                LaunchedEffect(menu.pendingInteraction.value) {
                    val interaction = menu.pendingInteraction.value ?: return@LaunchedEffect
                    menu.pendingInteraction.value = null
                    options.firstOrNull { it.id == interaction.optionId }?.takeIf { !it.isSelected || state.subtitlesDisabled }?.let { pick(it) }
                }
                // The language list (the language rail): each language of the options with how many it
                // offers (SubtitleLanguageRailItem, drawn by ComposeScreenHelpers.subtitleLanguageItem). A pick goes
                // through the StringCallback to its LanguageSelectHandler: the options listed become that
                // language's (subtitleOptionsForLanguage), and the one it chooses (the one last chosen in that language,
                // else its first) takes the focus. The shown option's id and title are handed on as the handler's track
                // id and label (a guess).
                val selectLanguage = LanguageSelectHandler({ viewModel.showSubtitleDialog(false) }, menu.language, menu.pickedLanguage,
                    menu.pickedStyle, menu.focus, menu.previousOption, menu.expanded, languages, options, state.subtitleTracks,
                    shown?.id.orEmpty(), shown?.title.orEmpty(), menu.languageOptions, options, menu.focusedOption, menu.focusedStyle,
                    menu.pendingInteraction, menu.focusRequestTick)
                // Each language is drawn through the ComposableAction mode 3; its focus callback (StringCallback
                // mode 1, as the language rail hands it) lists the focused language's options, as a pick does
                // but without choosing one (what the rail's focus callback does no caller shows: a guess).
                val focusLanguage = { key: String -> menu.language.value = key }
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    languages.forEach { key ->
                        val item = SubtitleLanguageRailItem(key, Subtitle.languageCodeToName(key), options.count { subtitleLanguageOf(it) == key })
                        ComposableAction(item, key == menu.language.value, StringCallback(selectLanguage, item, 0),
                            languageFocus.getOrPut(key) { FocusRequester() }, { viewModel.showSubtitleDialog(false) }, StringCallback(focusLanguage, item, 1), 0)
                            .invoke(currentComposer, 0)
                    }
                }
                // The subtitle choices: none, then the listed language's tracks of the video and addon subtitles (all of
                // them while no language is the list's); a pick shows it.
                val listed = menu.language.value?.let { language ->
                    subtitleOptionsForLanguage(languages, options, state.subtitleTracks, shown?.id.orEmpty(), shown?.title.orEmpty(), language, null)
                } ?: options
                // The focus request that the open or a language pick raises goes through
                // SubtitleFocusRestorer: the option asked for, when it is of the list's language, is brought into view
                // in the options' row and focused.
                val optionList = remember { f0.i0_2() }
                LaunchedEffect(menu.focusRequestTick.value) {
                    val requested = menu.focusedOption.value
                    if (menu.focus.value == SubtitleMenuFocus.OPTION) {
                        SubtitleFocusRestorer(1, listed.firstOrNull { it.id == requested }?.let(::subtitleLanguageOf),
                            menu.language.value.orEmpty(), requested, {}, listed, optionList, optionFocus).invoke(this)
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    ControlButton(Subtitle.languageCodeToName("none")) { ActionHandler(viewModel, 15).invoke(-1) }
                    // Up on an option goes back to the language list, onto the list's language:
                    // LanguageFocusAction (SubtitleSwitcher.moveFocusToLanguageRail) sets its index there (that Up is its
                    // key is a guess: the rails stand side by side, here the list stands above).
                    @Suppress("UNCHECKED_CAST")
                    val toLanguages = LanguageFocusAction(menu.language as MutableState<Any?>, languages,
                        menu.languageFocusIndex as MutableState<Any?>, menu.optionsVisible as MutableState<Any?>)
                    // Down on an option goes on to the style controls below through SubtitleFocusAction
                    // (moveFocusToStyleRail): with no style control focused before, it asks for "delay_set", the delay
                    // control (that Down is its key, and that "delay_set" is the delay's decrease button, are guesses).
                    @Suppress("UNCHECKED_CAST")
                    val toStyle = SubtitleFocusAction(false, listed, menu.focusedStyleKey.value.ifEmpty { null }, menu.languageOptions,
                        menu.language as MutableState<String>, menu.previousOption, menu.focusedOption, menu.styleRailShown,
                        state.subtitleStyle, state.isHdrContent, styleKeys, menu.requestedStyle, menu.focusZone, menu.focusedStyleKey,
                        menu.styleFocusTick)
                    val upToLanguages = Modifier.onPreviewKeyEvent { event ->
                        val native = event.nativeKeyEvent
                        if (native.action != android.view.KeyEvent.ACTION_DOWN) return@onPreviewKeyEvent false
                        if (native.keyCode == android.view.KeyEvent.KEYCODE_DPAD_DOWN) return@onPreviewKeyEvent toStyle().let { true }
                        if (native.keyCode != android.view.KeyEvent.KEYCODE_DPAD_UP) return@onPreviewKeyEvent false
                        toLanguages()
                        languageFocus[languages.getOrNull(menu.languageFocusIndex.value as Int)]?.requestFocus()
                        true
                    }
                    // Each option's card shows SubtitleCardContent: its source label (with an addon
                    // subtitle's auto-synced badge) over its title and meta line, and a check while it is the one shown.
                    // Each card tells accessibility services it is a radio button, checked while its option is the one
                    // shown (the MultiDispatchFunction kind 12).
                    LazyRow(state = optionList, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        items(listed, key = { it.id }) { option ->
                            // Gaining focus runs the option focus handler (app.sync.SwitchLambda kind 14), here
                            // keeping the focused option as the menu's (a guess: its callback no caller shows).
                            @Suppress("UNCHECKED_CAST")
                            val onOptionFocus = app.sync.SwitchLambda(option, { menu.focusedOption.value = option.id; menu.focus.value = SubtitleMenuFocus.OPTION }, 14) as (FocusState) -> Unit
                            Card(modifier = Modifier.focusRequester(optionFocus.getOrPut(option.id) { FocusRequester() }).then(upToLanguages)
                                .onFocusChanged(onOptionFocus)
                                .semantics { app.dispatch.MultiDispatchFunction(option, 12)(this) }, onClick = { pick(option) }) {
                                SubtitleCardContent(option, Color.White.value.toLong(), Color(0xFFBBBBBB).value.toLong()).invoke(this, currentComposer, 0)
                            }
                        }
                    }
                }
                subtitleStylePanel(state.subtitleStyle, viewModel::onSubtitleStyleEvent, Modifier, false, state.isHdrContent)
                // The delay control (PlayerOverlayKt.SubtitleDelayControl): minus and plus step the subtitle delay, reset
                // clears it, and sync line opens the timing panel (the auto-sync dialog) that syncs the addon subtitle to a line heard.
                // Its events reach the view model through the PlayerCallback (kind 0; its flag, which holds them
                // back, is false here: what sets it no caller shows).
                val sendEvent = PlayerCallback(viewModel, false, 0)
                PlayerOverlayKt.SubtitleDelayControl(state.subtitleDelayMs, false, false, false,
                    { sendEvent(AdjustSubtitleDelay(-SUBTITLE_DELAY_STEP_MS)) }, { sendEvent(AdjustSubtitleDelay(SUBTITLE_DELAY_STEP_MS)) },
                    delayFocus[0], delayFocus[1],
                    { sendEvent(OnResetSubtitleDelay()) }, { viewModel.openSubtitleAutoSync() }, currentComposer, 0)
            }
            if (state.showChaptersSheet) ChapterListFilter.ChapterPanel(viewModel, Modifier)
        }
        // The speed panel (PlayerPanels.SpeedSlider): a speed picked plays at once through ActionHandler
        // (kind 18, SetPlaybackSpeedEvent); back closes it.
        if (state.showSpeedDialog) {
            Box(modifier = Modifier.align(Alignment.Center)) {
                PlayerPanels.SpeedSlider(1f, ActionHandler(viewModel, 18) as (Float) -> Unit,
                    ToggleCallback(3, viewModel::showSpeedDialog, false) as () -> Unit, state.playbackSpeed, currentComposer, 0)
            }
        }
        // The stream info panel (streamInfoDialog): what is known of the stream playing (PlayerViewModel.streamMetadata);
        // back closes it.
        if (state.showInfoPanel) {
            streamInfoDialog(true, ToggleCallback(3, viewModel::showInfoPanel, false) as () -> Unit, viewModel.streamMetadata(),
                false, false, {}, Modifier.align(Alignment.CenterEnd))
        }
        // The sources panel (SourcesPanel): the video's streams with a chip per addon to list one addon's alone and a
        // reload; the one playing is marked, and a picked one plays in place of it.
        if (state.showSourcesPanel) {
            val streamsFocus = remember { FocusRequester() }
            SourcesPanel(
                state, state.selectedAddonFilter, streamsFocus, ToggleCallback(3, viewModel::showSourcesPanel, false) as () -> Unit, viewModel::reloadSources,
                viewModel::selectSourcesAddonFilter, ActionHandler(viewModel, 5) as (com.sysalin.tv.domain.model.Stream) -> Unit, null,
                Modifier.align(Alignment.CenterEnd),
            )
        }
        // The auto-sync panel: Sync takes the moment a line is heard, and the line picked then shows from that
        // moment on (the subtitle delay); back closes it. The delay found shows for a few seconds.
        if (state.showSubtitleAutoSyncDialog) {
            BackHandler { viewModel.dismissSubtitleAutoSync() }
            val subtitle = state.selectedAddonSubtitle
            timingScreen(Modifier.align(Alignment.Center), player.currentPosition, state.subtitleDelayMs, subtitle,
                state.autoSyncCues.filterIsInstance<SubtitleSyncCue>(), state.autoSyncCapturedTimeMs,
                subtitle?.let { Subtitle.languageCodeToName(it.lang) }, state.autoSyncErrorMessage, state.isAutoSyncLoading,
                onCaptureNow = viewModel::captureSubtitleAutoSyncTime,
                onCueSelected = ActionHandler(viewModel, 19) as (SubtitleSyncCue) -> Unit)
        }
        if (state.showSubtitleDelayOverlay) {
            state.autoSyncStatusMessage?.let {
                Text(text = it, color = Color.White, fontSize = 18.sp, modifier = Modifier.align(Alignment.TopCenter).padding(top = 24.dp))
            }
        }
        // The picked addon subtitle's lines at the playing position, in the stored subtitle style (PlayerOverlayKt.SubtitleOverlay).
        PlayerOverlayKt.SubtitleOverlay(viewModel, state.subtitleCues.isNotEmpty() && !state.subtitlesDisabled, state.showControls,
            state.aspectRatioMode, state.subtitleStyle, 1f, state.subtitleCues, viewModel::onEvent, Modifier.align(Alignment.BottomCenter),
            currentComposer, 0)
        // The episodes panel: season tabs over the series' episodes; a pick plays that episode, a manual pick lists its streams there.
        // A season tab, an episode's pick and its pick by hand, and an episode stream pick go through
        // ActionHandler (kind 20, EpisodeSeasonSelected; 22 and 23, VideoEvent, the hand pick's flag true as the kinds follow
        // the panel's callbacks, a guess; its last branch, OnEpisodeStreamSelected).
        if (state.showEpisodesPanel) {
            val episodesFocus = remember { FocusRequester() }
            val streamsFocus = remember { FocusRequester() }
            episodesOverlay(
                state, episodesFocus, streamsFocus, ToggleCallback(3, viewModel::showEpisodesPanel, false) as () -> Unit, viewModel::hideEpisodeStreams,
                viewModel::reloadEpisodeStreams, ActionHandler(viewModel, 20) as (Int) -> Unit, viewModel::selectEpisodeAddonFilter, ActionHandler(viewModel, 22) as (Video) -> Unit,
                ActionHandler(viewModel, 23) as (Video) -> Unit, ActionHandler(viewModel, EPISODE_STREAM_KIND) as (com.sysalin.tv.domain.model.Stream) -> Unit, Modifier.align(Alignment.CenterEnd),
            )
        }
        // The audio dialog: the video's audio tracks (a pick plays that track) and the night mode, which steps and is stored.
        if (state.showAudioDialog) {
            val nightMode by viewModel.getNightMode().collectAsState()
            val focus = remember { List(9) { FocusRequester() } }
            val listState = remember { LazyListState() }
            val picked = remember { mutableStateOf<TrackInfo?>(null) }
            val expanded = remember { mutableStateOf<Boolean?>(null) }
            // As the dialog opens, the applyAudioDelay scrolls the list to the playing track and focuses it
            // (with no tracks, the first flagged control, here the night-mode row; the flags' order is guessed).
            LaunchedEffect(focus) {
                applyAudioDelay(true, state.audioTracks, listState, true, focus[1], false, focus[2], false, focus[3], false, focus[4],
                    false, focus[5], false, focus[6], false, focus[8], focus[7], state.selectedAudioIndex, focus[0])
            }
            AudioDialogOverlay(
                state.audioTracks, state.selectedAudioIndex, listState, focus[0], true, focus[1], false, focus[2], false, focus[3],
                false, focus[4], false, focus[5], false, focus[6], focus[7], picked, viewModel::selectAudioTrack,
                R.string.audio_dialog_title, R.string.cd_audio_tracks, false, 6, false, nightMode, true, false, focus[8],
                { viewModel.showAudioDialog(false) }, expanded, ActionHandler(viewModel, 13) as (Any?) -> Unit, {}, {}, {},
            ).invoke(this)
        }
        // The title's parental guide shows once in the corner as playback starts, then goes (WarningsContent).
        if (state.parentalWarnings.isNotEmpty()) {
            WarningsContent.WarningsList(state.parentalWarnings, state.isPlaying, viewModel::parentalGuideShown, Modifier.align(Alignment.TopStart))
        }
        // Buffering that has lasted 45 s is flagged (ObserveOnStartLambda kind 0) until playback reads on.
        if (state.showBufferingWarning) {
            Text(text = stringResource(R.string.player_buffering_warning, (state.bufferingDurationMs / 1000).toInt()), color = Color(0xFFFFC857),
                fontSize = 18.sp, modifier = Modifier.align(Alignment.TopCenter).padding(top = 48.dp))
        }
        // A watch party's message (PlaybackSyncKt.showMessage) shows until its hide, in the message pill
        // (ComposeContentLambda2 kind 4; that this pill shows it is a guess).
        val partyMessage = remember { mutableStateOf<String?>(null) }.apply { value = state.partyMessage }
        Box(modifier = Modifier.align(Alignment.BottomCenter)) { ComposeContentLambda2(4, partyMessage).invoke(this) }
        // In an intro, recap or credits segment the skip button offers to play on from its end.
        state.activeSkipInterval?.takeIf { !state.skipIntervalDismissed && state.skipIntroEnabled }?.let { interval ->
            // The card (SkipButtonCard) names the segment by its type, and an ending followed by a post-credits scene as such.
            val segmentType = remember { mutableStateOf<String?>(null) }.apply { value = interval.type }
            val skipFocused = remember { mutableStateOf(false) }
            val skipBusy = remember { mutableStateOf(false) }
            val skipProgress = remember { Animatable(0f) }
            Column(
                modifier = Modifier.align(Alignment.BottomEnd).padding(48.dp)
                    .background(Color(0x33FFFFFF), RoundedCornerShape(10.dp))
                    .clickable { ActionHandler(viewModel, 6).invoke((interval.endTime * 1000).toLong()) },
            ) {
                SkipButtonCard(false, false, state.hasPostCredits, skipBusy, segmentType, skipFocused, skipProgress).invoke(this, currentComposer, 0)
            }
        }
        // A pause that lasts shows the title's details in the controls' place, until a key brings the controls back.
        if (state.showPauseOverlay && !state.showControls) {
            Column(modifier = Modifier.align(Alignment.BottomStart).padding(48.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(text = state.contentName ?: state.title, color = Color.White, fontSize = 32.sp)
                val season = state.currentSeason
                val episode = state.currentEpisode
                if (season != null && episode != null) {
                    Text(text = "S$season E$episode" + (state.currentEpisodeTitle?.let { " · $it" } ?: ""), color = Color(0xFFDDDDDD), fontSize = 18.sp)
                }
                state.description?.let { Text(text = it, color = Color(0xFFBBBBBB), fontSize = 16.sp) }
                // Where playback stopped against the length (PauseStatusCard).
                PauseStatusCard(!state.isPlaying, player.currentPosition, player.duration, 0, 0, 1f, Modifier, currentComposer, 0)
            }
        }
        // At the end of an episode the next one's card shows (counting down where the countdown is on); pressing it starts it.
        state.nextEpisodeOverlay?.takeIf { state.autoPlayCountdown == null }?.let { overlay ->
            Column(modifier = Modifier.align(Alignment.BottomEnd).padding(48.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(text = stringResource(R.string.next_episode_label) + (overlay.episode.title?.let { ": $it" } ?: ""), color = Color.White, fontSize = 20.sp)
                if (overlay is NextEpisodeCountdown) {
                    overlay.secondsLeft?.let { Text(text = "$it", color = Color(0xFFDDDDDD), fontSize = 16.sp) }
                    ControlButton(stringResource(R.string.cd_play)) { viewModel.playNextEpisode() }
                }
            }
        }
        // Played to its end with no next episode, the post-play screen offers titles like it (PlayerViewModel.postPlay,
        // more like this), drawn by RatingIcons.ControlsContent (written; the ControlsContentLambda is its
        // restart lambda): the one shown with its details (RecommendationContent; the whole overview its
        // click opens and the rating sources' order are in no built file), play (RecommendationHandler,
        // variant 0: once, the player let go, it opens the title's page to play it) and, with more than one, previous and
        // next (DispatchingFunctionReference, kinds 8 and 9), and the shown title's trailer (its button
        // plays it through kind 11, its end runs kind 10).
        val postPlay by viewModel.getPostPlayState().collectAsState()
        postPlay.takeIf { it.isQueueLoading || it.recommendations.isNotEmpty() }?.let { postPlayState ->
            val opened = remember { mutableStateOf(false) }
            val openRecommendation = remember { mutableStateOf<Any?>(null) }.apply { value = onPlayRecommendation }
            val playFocus = remember { FocusRequester() }
            val overviewFocus = remember { FocusRequester() }
            RatingIcons.ControlsContent(postPlayState, postPlayState.current?.name.orEmpty(),
                postPlayState.current != null, playFocus, overviewFocus, { viewModel.postPlayAction(11).invoke() }, { viewModel.postPlayAction(8).invoke() },
                { viewModel.postPlayAction(9).invoke() }, { RecommendationHandler(viewModel, opened, openRecommendation, 0).invoke(it as PostPlayRecommendation) },
                {}, {}, {}, { viewModel.postPlayAction(10).invoke() }, {}, {},
                emptyList<String>(), Modifier.align(Alignment.CenterStart).padding(48.dp), currentComposer, 0)
        }
        // An auto-picked stream counts down before it plays: the episode, the source and the seconds left,
        // drawn by the branch content (AnimatedContentBranch) as the countdown changes. Its
        // play and back reach only the still-watching prompt, which no state here holds.
        state.autoPlayCountdown?.let { countdown ->
            Column(modifier = Modifier.align(Alignment.BottomEnd).padding(48.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                AnimatedContent<NextEpisodeState?>(targetState = countdown, content = AnimatedContentBranch(true, {}, {}))
            }
        }
    }
}

private const val SEEK_STEP_MS = 10_000L

/** ActionHandler's last branch takes any kind past 23; which one the screen named is a guess. */
private const val EPISODE_STREAM_KIND = 24

/** The subtitle delay control's step. */
private const val SUBTITLE_DELAY_STEP_MS = 250

/** The subtitle dialog's options: the video's own text tracks, then the addons' subtitles, the playing one marked. */
/** The subtitle dialog's menu state that the OverlayOpenEffect sets as the dialog opens. */
private class SubtitleOpenState {
    val language = mutableStateOf<String?>(null)
    val focusedOption = mutableStateOf<String?>(null)
    val focusedStyle = mutableStateOf<String?>(null)
    val focus = mutableStateOf(SubtitleMenuFocus.LANGUAGE)
    val pendingInteraction = mutableStateOf<SubtitleTrackMutationInteraction?>(null)
    val focusRequestTick = mutableStateOf(0)
    val languageFocusIndex = mutableStateOf(0)
    val optionsVisible = mutableStateOf(false)
    // What the LanguageSelectHandler keeps of a language pick: the language picked (twice), the option
    // kept from before, whether the list stays expanded, and the option last chosen in each language.
    val pickedLanguage = mutableStateOf<String?>(null)
    val pickedStyle = mutableStateOf<String?>(null)
    val previousOption = mutableStateOf<String?>(null)
    val expanded = mutableStateOf(false)
    val languageOptions = mutableStateOf<Map<String, String>>(emptyMap())
    // What the SubtitleFocusAction keeps as the focus goes on to the style controls: that they show, the
    // control asked for, which part holds the focus and the style control focused, and the count of its requests.
    val styleRailShown = mutableStateOf(false)
    val requestedStyle = mutableStateOf("")
    val focusZone = mutableStateOf(SubtitleFocusZone.OPTION)
    val focusedStyleKey = mutableStateOf("")
    val styleFocusTick = mutableStateOf(0)
}

/** An option's language as the language list keys it ("eng", "en-US" and "English" are "en"). */
internal fun subtitleLanguageOf(option: SubtitleOption): String =
    LanguageUtils.normalizeLanguage(option.addonSubtitle?.lang ?: option.meta.orEmpty())

private fun subtitleOptions(state: PlayerUiState): List<SubtitleOption> =
    state.subtitleTracks.map { track ->
        SubtitleOption("internal:${track.index}", SubtitleOptionKind.Internal, track.name, sourceLabel = "", meta = track.language,
            isSelected = state.selectedAddonSubtitle == null && state.selectedSubtitleIndex == track.index, internalTrackIndex = track.index)
    } + state.addonSubtitles.map { subtitle ->
        SubtitleOption("addon:${subtitle.id}", SubtitleOptionKind.Addon, Subtitle.languageCodeToName(subtitle.lang), sourceLabel = subtitle.addonName, meta = null,
            isSelected = state.selectedAddonSubtitle?.id == subtitle.id, addonSubtitle = subtitle)
    }

@Composable
internal fun ControlButton(text: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .background(Color(0x33FFFFFF), RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = Color.White, fontSize = 16.sp)
    }
}


/**
 * The auto-play card (AnimatedContentBranch's AutoPlayConfig branch): the next episode, the source picked for it and
 * the seconds left before it plays; [enabled] is handed on by the branch, with no use shown.
 */
@Composable
internal fun showAutoPlay(state: AutoPlayConfig, enabled: Boolean) {
    Text(text = stringResource(R.string.next_episode_label) + (state.nextEpisode.title?.let { ": $it" } ?: ""), color = Color.White, fontSize = 20.sp)
    Text(text = "${state.sourceName.orEmpty()} · ${state.countdownSec ?: 0}", color = Color(0xFFDDDDDD), fontSize = 16.sp)
}

/**
 * The still-watching prompt over the next episode (AnimatedContentBranch's PlayerStatusIdle branch): the episode and
 * the seconds left, with play ([onEnter]: go on to it) and back ([onExit]: leave the prompt).
 */
@Composable
internal fun showPlayerStatus(state: PlayerStatusIdle, enabled: Boolean, onEnter: () -> Unit, onExit: () -> Unit) {
    Text(text = stringResource(R.string.next_episode_label) + (state.nextEpisode.title?.let { ": $it" } ?: ""), color = Color.White, fontSize = 20.sp)
    state.countdownSeconds?.let { Text(text = "$it", color = Color(0xFFDDDDDD), fontSize = 16.sp) }
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        ControlButton(stringResource(R.string.cd_play), onEnter)
        ControlButton(stringResource(R.string.action_back), onExit)
    }
}
