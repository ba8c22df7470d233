package app.player

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.rotate
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import com.sysalin.tv.R
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.media3.common.C
import androidx.media3.extractor.text.CuesWithTiming
import app.ui.modifier.ModifierChain
import com.sysalin.tv.data.local.SubtitleSettings
import com.sysalin.tv.data.local.SubtitleStyleSettings
import kotlinx.coroutines.delay
import androidx.tv.material3.Text

/**
 * The player overlay's pieces that the screen's lowered lambdas call: the controls (PlayerControlsOverlay), the
 * subtitle lines (SubtitleOverlay) and the time line under the controls
 * (PlaybackInfoRow: the playing chapter's title, the seek bar, the position against the length).
 */
object PlayerOverlayKt {
    /**
     * A player control button in the form SubtitleSelectionInvoker (mode 0) re-runs: PlayerControls.ControlButton with
     * the icon [vector] in the image's place (icons are not drawn here): [description] its word, [focusRequester] on it,
     * [selected] marked, [onFocused] on focus, [onInteraction] then [onClick] on a press, [tint] its colour.
     */
    @JvmStatic
    fun drawPlayerButton(icon: j2.e_2, vector: Painter, description: String, onClick: () -> Unit, focusRequester: FocusRequester?,
        rowFocus: FocusRequester, selected: Boolean, onFocused: () -> Unit, onInteraction: () -> Unit, tint: Long,
        composer: Composer, changed: Int, defaults: Int) {
        PlayerControls.ControlButton(icon, null, description, onClick, focusRequester, rowFocus, selected,
            onFocused, onInteraction, tint, composer, changed, defaults)
        composer.endRestartGroup()?.updateScope { c, _ ->
            SubtitleSelectionInvoker(icon, vector, description, onClick, focusRequester, rowFocus, selected, onFocused, onInteraction,
                tint, changed, defaults).invoke(c, 1)
        }
    }

    /**
     * The video surface: the player's view (PlayerView) showing [player] while [isActive], its own subtitle view
     * shown while [showSubtitles] unless the alternate renderer (libass) draws them, in the aspect [mode]
     * (applyAspectMode, again after each layout).
     */
    @JvmStatic
    fun PlayerSurface(player: androidx.media3.exoplayer.ExoPlayer, viewModel: PlayerViewModel, isActive: Boolean,
        isOverlayVisible: Boolean, mode: OriginalMode, showSubtitles: Boolean, useAlternateRenderer: Boolean, isPaused: Boolean,
        playerSettings: com.sysalin.tv.data.local.PlayerSettings, subtitleSettings: SubtitleSettings, scale: Float,
        onEvent: (Any?) -> Unit, onError: (Any?) -> Unit, modifier: ModifierChain, composer: Composer, changed: Int) {
        androidx.compose.ui.viewinterop.AndroidView(
            factory = { context -> androidx.media3.ui.PlayerView(context) },
            modifier = modifier as Modifier,
            update = { view ->
                view.player = if (isActive) player else null
                applyAspectMode(view, showSubtitles && !useAlternateRenderer, isOverlayVisible, mode)
            },
        )
        composer.endRestartGroup()?.updateScope { c, _ ->
            PlayerEffectLambda(player, viewModel, isActive, isOverlayVisible, mode, showSubtitles, useAlternateRenderer, isPaused,
                playerSettings, subtitleSettings, scale, onEvent, onError, modifier, changed).invoke(c, 1)
        }
    }

    /**
     * The aspect mode on the player's view: [mode] ORIGINAL fits the video in the view at its own ratio; the view's
     * subtitle view shows while [visible]. What [right] changes no caller shows: it is not read.
     */
    @JvmStatic
    fun applyAspectMode(view: androidx.media3.ui.PlayerView, visible: Boolean, right: Boolean, mode: OriginalMode) {
        view.resizeMode = when (mode) {
            OriginalMode.ORIGINAL -> androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
        view.subtitleView?.visibility = if (visible) android.view.View.VISIBLE else android.view.View.GONE
    }

    /** The progress ring, turned by [rotationDegrees]; while [enabled], pressing it calls [onClick]. */
    @JvmStatic
    fun ProgressOverlay(modifier: Modifier, rotationDegrees: Float, enabled: Boolean, onClick: () -> Unit, composer: Composer, changed: Int) {
        Box(
            modifier = modifier.size(48.dp).rotate(rotationDegrees)
                .border(3.dp, Color.White, CircleShape).clickable(enabled = enabled, onClick = onClick),
        )
        composer.endRestartGroup()?.updateScope { c, _ -> ShowPanelContent(modifier, rotationDegrees, enabled, onClick, changed).invoke(c, 1) }
    }

    /** The time bar of the player that [viewModel] holds: the seek bar at its position, buffered part and chapters, [scale] times as tall. */
    @JvmStatic
    fun drawTimeBar(viewModel: PlayerViewModel2, scale: Float, composer: Composer, changed: Int) {
        val state by viewModel.getPlayerState().collectAsState()
        val player = viewModel.getExoPlayer()
        Box(modifier = Modifier.height((6 * scale).dp)) {
            SeekBarSection(player.currentPosition, player.duration, {}, {}, null, null, null, null, null, null,
                player.bufferedPosition, state.chapters, composer, 0, 0, 1008)
        }
        composer.endRestartGroup()?.updateScope { c, _ -> SubtitleScaleLambda(viewModel, scale, changed).invoke(c, 1) }
    }

    /**
     * Where playback stands: the position against the length, the speed where it is not 1x, and a pause mark while
     * the player does not play on ([playWhenReady] false).
     */
    @JvmStatic
    fun PlaybackProgress(durationMs: Long, positionMs: Long, speed: Float, playWhenReady: Boolean, composer: Composer, changed: Int) {
        Text(
            text = (if (playWhenReady) "" else "❚❚ ") + formatDuration(positionMs) + " / " + formatDuration(durationMs) +
                (if (speed != 1f) " · ${speed}x" else ""),
            color = Color.White.copy(alpha = 0.9f), fontSize = 16.sp,
        )
        composer.endRestartGroup()?.updateScope { c, _ -> PlaybackUpdateAction(durationMs, positionMs, speed, playWhenReady, changed).invoke(c, 1) }
    }

    /** The overlay's compact padding; the player's effects and tickers read it as they start (PanelContent is this name elsewhere). */
    val compactPaddingDp = 8.dp

    /** A position or length as the player shows it (formatPlaybackTime). */
    @JvmStatic
    fun formatDuration(ms: Long): String = formatPlaybackTime(ms)

    /** The title of the chapter playing at [positionMs] (the last one to start at or before it); nothing without chapters. */
    @JvmStatic
    fun drawChapterTitle(chapters: List<*>, positionMs: Long, composer: Composer, changed: Int) {
        val chapter = chapters.filterIsInstance<Chapter>().lastOrNull { it.timeMs <= positionMs }
        chapter?.title?.let { Text(text = it, color = Color.White.copy(alpha = 0.9f), fontSize = 16.sp) }
        composer.endRestartGroup()?.updateScope { c, _ -> DispatchLambda(chapters, positionMs, changed, 0).invoke(c, 1) }
    }

    /**
     * The seek bar: the played part ([positionMs] of [durationMs]) over the buffered part ([bufferedMs]), with a
     * mark where each chapter starts; [focusRequester] moves the focus onto it.
     */
    @JvmStatic
    fun SeekBarSection(positionMs: Long, durationMs: Long, onSeek: (Long) -> Unit, onSeekEnd: () -> Unit,
        focusRequester: FocusRequester?, upFocus: FocusRequester?, downFocus: FocusRequester?, onLeft: (() -> Unit)?, onRight: (() -> Unit)?,
        onCenter: (() -> Unit)?, bufferedMs: Long, chapters: List<*>, composer: Composer, changed: Int, changed1: Int, defaults: Int) {
        fun fraction(ms: Long) = if (durationMs > 0L) (ms.toFloat() / durationMs.toFloat()).coerceIn(0f, 1f) else 0f
        Box(
            modifier = Modifier.fillMaxWidth().height(6.dp).background(Color.White.copy(alpha = 0.2f))
                .let { if (focusRequester != null) it.focusRequester(focusRequester).focusable() else it },
        ) {
            Box(modifier = Modifier.fillMaxWidth(fraction(bufferedMs)).height(6.dp).background(Color.White.copy(alpha = 0.4f)))
            Box(modifier = Modifier.fillMaxWidth(fraction(positionMs)).height(6.dp).background(Color.White))
            chapters.filterIsInstance<Chapter>().forEach { chapter ->
                Box(modifier = Modifier.fillMaxWidth(fraction(chapter.timeMs)).height(6.dp)) {
                    Box(modifier = Modifier.align(Alignment.CenterEnd).width(2.dp).height(6.dp).background(Color.Black))
                }
            }
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            ScreenContentLambda(positionMs, durationMs, onSeek, onSeekEnd, focusRequester, upFocus, downFocus, onLeft, onRight,
                onCenter, bufferedMs, chapters, changed, changed1, defaults).invoke(c, 1)
        }
    }

    /** The time line under the controls: the playing chapter's title, the seek bar and "position / length". */
    @JvmStatic
    fun PlaybackInfoRow(positionMs: Long, durationMs: Long, bufferedMs: Long, chapters: List<*>, composer: Composer, changed: Int) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            drawChapterTitle(chapters, positionMs, composer, 0)
            SeekBarSection(positionMs, durationMs, {}, {}, null, null, null, null, null, null, bufferedMs, chapters, composer, 0, 0, 1008)
            Text(text = formatDuration(positionMs) + " / " + formatDuration(durationMs), color = Color.White.copy(alpha = 0.9f), fontSize = 16.sp)
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            ListContentLambda(chapters, positionMs, durationMs, changed, bufferedMs).invoke(c, 1)
        }
    }

    /**
     * The player's controls: the title, the playback error and the engine's state, [content] (the seek bar with
     * the time line), the -10/+10 seek buttons with the speed and info actions ([onShowSpeed], [onShowInfo]) and the controls row (PlayerControlsContent: play/pause, the next
     * episode, subtitles, audio, chapters, sources, episodes and the more-actions toggle).
     */
    @JvmStatic
    fun PlayerControlsOverlay(uiState: PlayerUiState, items: List<*>, viewModel: PlayerViewModel2,
        playFocusRequester: app.ui.focus.FocusRequester, seekBarFocusRequester: app.ui.focus.FocusRequester,
        subtitleFocusRequester: app.ui.focus.FocusRequester, audioFocusRequester: app.ui.focus.FocusRequester,
        onPlayPause: () -> Unit, onSeekBack: () -> Unit, onSeekForward: () -> Unit, onToggleControls: () -> Unit,
        onSeekTo: (Long) -> Unit, onShowAudioTracks: () -> Unit, onShowSubtitleTracks: () -> Unit, onShowSpeed: () -> Unit,
        onShowSources: () -> Unit, hasNextEpisode: Boolean, onNextEpisode: () -> Unit, onShowEpisodes: () -> Unit,
        onShowInfo: () -> Unit, onShowAspectRatio: () -> Unit, onShowSubtitleStyle: () -> Unit, onShowSubtitleDelay: () -> Unit,
        onShowAudioBoost: () -> Unit, onSkipIntro: () -> Unit, onSkipOutro: () -> Unit, onRetry: () -> Unit, onBack: () -> Unit,
        onDismiss: () -> Unit, controlsVisible: Boolean, isBuffering: Boolean, isPlaying: Boolean, onFocusChanged: (Any?) -> Unit,
        content: (androidx.compose.runtime.Composer, Int) -> Unit, composer: Composer, changed: Int) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(text = uiState.title, color = Color.White, fontSize = 28.sp)
            uiState.error?.let { Text(text = it, color = Color(0xFFFF6B6B), fontSize = 16.sp) }
            uiState.engineMessage?.let { Text(text = it, color = Color(0xFFDDDDDD), fontSize = 16.sp) }
            content(composer, 0)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                ControlButton("-10", onSeekBack)
                ControlButton("+10", onSeekForward)
                // The speed action the overlay is handed (onShowSpeed) opens the speed panel; its place here is a guess.
                ControlButton(stringResource(R.string.player_speed_title), onShowSpeed)
                // The info action (onShowInfo) opens the stream info panel; its place and label are guesses.
                ControlButton("Info", onShowInfo)
            }
            // No icon images are loaded here.
            val rowFocus = remember { FocusRequester() }
            val moreActionsFocus = remember { FocusRequester() }
            val moreActions = remember { mutableStateOf(false) }
            PlayerControlsContent(
                viewModel, uiState.copy(isMoreActionsExpanded = moreActions.value), null, null, onPlayPause, playFocusRequester as FocusRequester, rowFocus,
                onToggleControls, onToggleControls, onNextEpisode, null, onShowSubtitleTracks,
                null, onShowAudioTracks, uiState.isLive, { viewModel.showChapters(!uiState.showChaptersSheet) },
                null, onShowSources, null, onShowEpisodes,
                null, false, { moreActions.value = !moreActions.value }, {}, null, {}, {}, {}, moreActionsFocus, false, {}, moreActions,
            ).invoke(currentComposer, 0)
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            PlayerScreenLambda(uiState, items, viewModel, playFocusRequester, seekBarFocusRequester, subtitleFocusRequester,
                audioFocusRequester, onPlayPause, onSeekBack, onSeekForward, onToggleControls, onSeekTo, onShowAudioTracks,
                onShowSubtitleTracks, onShowSpeed, onShowSources, hasNextEpisode, onNextEpisode, onShowEpisodes, onShowInfo,
                onShowAspectRatio, onShowSubtitleStyle, onShowSubtitleDelay, onShowAudioBoost, onSkipIntro, onSkipOutro, onRetry,
                onBack, onDismiss, controlsVisible, isBuffering, isPlaying, onFocusChanged, content, changed).invoke(c, 1)
        }
    }

    /**
     * The subtitle delay control: the delay row of SubtitleDelayCard ("+250ms", "-250ms", "0ms"), above its minus
     * ([onDecrease], focused by [decreaseFocus]) and plus ([onIncrease], [increaseFocus]) buttons, the reset ([onReset]) and the
     * sync-line ([onSyncLine]) buttons with the labels. The wrapper (ContentLambda) also hands on three
     * flags whose use no caller shows; they change nothing here.
     */
    @JvmStatic
    fun SubtitleDelayControl(delayMs: Int, flagA: Boolean, flagB: Boolean, flagC: Boolean, onDecrease: () -> Unit,
        onIncrease: () -> Unit, decreaseFocus: app.focus.FocusRequester, increaseFocus: app.focus.FocusRequester,
        onReset: () -> Unit, onSyncLine: () -> Unit, composer: Composer, changed: Int) {
        Column {
            // The delay row: the card content (title, then the signed delay).
            with(SubtitleDelayCard(delayMs, 0)) { invoke() }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.focusRequester(decreaseFocus as FocusRequester)) { ControlButton("-", onDecrease) }
                Box(Modifier.focusRequester(increaseFocus as FocusRequester)) { ControlButton("+", onIncrease) }
                // The reset and sync-line buttons carry the labels (ComposableContent.kt).
                Column(Modifier.background(Color(0x33FFFFFF), RoundedCornerShape(10.dp)).clickable(onClick = onReset)) {
                    subtitleDelayResetLabel()
                }
                Column(Modifier.background(Color(0x33FFFFFF), RoundedCornerShape(10.dp)).clickable(onClick = onSyncLine)) {
                    playerSyncLineLabel()
                }
            }
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            ContentLambda(delayMs, flagA, flagB, flagC, onDecrease, onIncrease, decreaseFocus, increaseFocus, onReset, onSyncLine, changed)
                .invoke(c, 1)
        }
    }

    /**
     * The subtitle overlay: while [showSubtitles], the lines of [payload] (the picked subtitle's cues) that play at the
     * player's position less the subtitle delay, in [subtitleSettings] (the stored style: colour, size times [scale],
     * bold, lifted by its vertical offset; SDH notes dropped where it says so).
     */
    @JvmStatic
    fun SubtitleOverlay(viewModel: PlayerViewModel2, showSubtitles: Boolean, isOverlayVisible: Boolean, mode: OriginalMode,
        subtitleSettings: SubtitleSettings, scale: Float, payload: Any?, onEvent: (PlaybackEvent) -> Unit, modifier: ModifierChain,
        composer: Composer, changed: Int) {
        if (showSubtitles) {
            val state by viewModel.getPlayerState().collectAsState()
            val player = viewModel.getExoPlayer()
            val style = subtitleSettings as SubtitleStyleSettings
            val cues = (payload as? List<*>).orEmpty().filterIsInstance<CuesWithTiming>()
            // The playing lines go through the subtitle line state.
            val subtitleState = remember { SubtitleState() }
            LaunchedEffect(payload, state.subtitleDelayMs, style.stripSdh) {
                while (true) {
                    val positionUs = (player.currentPosition - state.subtitleDelayMs) * 1000L
                    // A group without a duration stays until the next one starts.
                    subtitleState.setCues(cues
                        .filterIndexed { i, it -> it.startTimeUs <= positionUs && positionUs < (if (it.durationUs == C.TIME_UNSET)
                            cues.getOrNull(i + 1)?.startTimeUs ?: Long.MAX_VALUE else it.startTimeUs + it.durationUs) }
                        .flatMap { it.cues }
                        .let { if (style.stripSdh) CueTextFilter.filterCues(it) else it })
                    delay(100)
                }
            }
            val line by subtitleState.state.collectAsState()
            if (line.visible) {
                Text(
                    text = line.text,
                    color = Color(style.textColor),
                    fontSize = (style.size * 0.2f * scale).sp,
                    fontWeight = if (style.bold) FontWeight.Bold else FontWeight.Normal,
                    modifier = (modifier as Modifier).padding(bottom = (style.verticalOffset * 8).dp),
                )
            }
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            PlayerSurfaceFactory(viewModel, showSubtitles, isOverlayVisible, mode, subtitleSettings, scale, payload, onEvent, modifier, changed)
                .invoke(c, 1)
        }
    }

    /** The aspect-ratio badge: [text] (the mode's name) in a thin white frame. */
    @JvmStatic
    fun drawAspectRatioBadge(changed: Int, composer: Composer, text: String) {
        Box(modifier = Modifier.border(1.dp, Color.White).padding(horizontal = 6.dp, vertical = 2.dp)) {
            Text(text = text, color = Color.White, fontSize = 12.sp)
        }
        composer.endRestartGroup()?.updateScope { c, _ -> ComposeContentLambda3(text, changed, 1).invoke(c, 1) }
    }

    /** A section header of the subtitle dialog: [text] in bold. */
    @JvmStatic
    fun SubtitleSectionHeader(changed: Int, composer: Composer, text: String) {
        Text(text = text, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        composer.endRestartGroup()?.updateScope { c, _ -> ComposeContentLambda3(text, changed, 2).invoke(c, 1) }
    }
}
