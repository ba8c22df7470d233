/*
 * Packs the full argument list of the player controls overlay into one two-argument function, so
 * the overlay can be emitted again from the stored values. invoke casts its first argument to
 * Composer and takes flags from ComposerKt.updateChangedFlags(224257). It passes all stored
 * fields, in declaration order, to PlayerOverlayKt.PlayerControlsOverlay, then returns Unit.
 */
package app.player;

import java.util.List;

import androidx.compose.runtime.Composer;
import app.compose.ComposerKt;
import app.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlayerScreenLambda implements Function2 {
    public final PlayerUiState uiState;
    public final List items;
    public final PlayerViewModel2 viewModel;
    /**
     * Four requesters of the same type follow. They reach the overlay by position only, so
     * reordering them here or in invoke moves focus targets without any compile error.
     */
    public final FocusRequester playFocusRequester;
    public final FocusRequester seekBarFocusRequester;
    public final FocusRequester subtitleFocusRequester;
    public final FocusRequester audioFocusRequester;
    /**
     * From here the Function0 callbacks share one type. invoke must list them in exactly the
     * overlay's parameter order, since a swapped pair still compiles and quietly binds a handler
     * to the wrong action.
     */
    public final Function0 onPlayPause;
    public final Function0 onSeekBack;
    public final Function0 onSeekForward;
    public final Function0 onToggleControls;
    public final Function1 onSeekTo;
    public final Function0 onShowAudioTracks;
    public final Function0 onShowSubtitleTracks;
    public final Function0 onShowSpeed;
    public final Function0 onShowSources;
    /**
     * A boolean placed between two groups of callbacks. It is passed by position like them, so
     * keep it in the same slot in invoke.
     */
    public final boolean hasNextEpisode;
    public final Function0 onNextEpisode;
    public final Function0 onShowEpisodes;
    public final Function0 onShowInfo;
    public final Function0 onShowAspectRatio;
    public final Function0 onShowSubtitleStyle;
    public final Function0 onShowSubtitleDelay;
    public final Function0 onShowAudioBoost;
    public final Function0 onSkipIntro;
    public final Function0 onSkipOutro;
    public final Function0 onRetry;
    public final Function0 onBack;
    public final Function0 onDismiss;
    /**
     * These three booleans are passed together near the end. They share a type, so the compiler
     * does not check their relative order in invoke.
     */
    public final boolean controlsVisible;
    public final boolean isBuffering;
    public final boolean isPlaying;
    public final Function1 onFocusChanged;
    /**
     * Function2 passed last among the stored values, just before the composer. It is forwarded
     * unchanged on every call.
     */
    public final Function2 content;

    public PlayerScreenLambda(PlayerUiState uiState, List items, PlayerViewModel2 viewModel, FocusRequester playFocusRequester, FocusRequester seekBarFocusRequester, FocusRequester subtitleFocusRequester, FocusRequester audioFocusRequester, Function0 onPlayPause, Function0 onSeekBack, Function0 onSeekForward, Function0 onToggleControls, Function1 onSeekTo, Function0 onShowAudioTracks, Function0 onShowSubtitleTracks, Function0 onShowSpeed, Function0 onShowSources, boolean hasNextEpisode, Function0 onNextEpisode, Function0 onShowEpisodes, Function0 onShowInfo, Function0 onShowAspectRatio, Function0 onShowSubtitleStyle, Function0 onShowSubtitleDelay, Function0 onShowAudioBoost, Function0 onSkipIntro, Function0 onSkipOutro, Function0 onRetry, Function0 onBack, Function0 onDismiss, boolean controlsVisible, boolean isBuffering, boolean isPlaying, Function1 onFocusChanged, Function2 content, int flags) {
        this.uiState = uiState;
        this.items = items;
        this.viewModel = viewModel;
        this.playFocusRequester = playFocusRequester;
        this.seekBarFocusRequester = seekBarFocusRequester;
        this.subtitleFocusRequester = subtitleFocusRequester;
        this.audioFocusRequester = audioFocusRequester;
        this.onPlayPause = onPlayPause;
        this.onSeekBack = onSeekBack;
        this.onSeekForward = onSeekForward;
        this.onToggleControls = onToggleControls;
        this.onSeekTo = onSeekTo;
        this.onShowAudioTracks = onShowAudioTracks;
        this.onShowSubtitleTracks = onShowSubtitleTracks;
        this.onShowSpeed = onShowSpeed;
        this.onShowSources = onShowSources;
        this.hasNextEpisode = hasNextEpisode;
        this.onNextEpisode = onNextEpisode;
        this.onShowEpisodes = onShowEpisodes;
        this.onShowInfo = onShowInfo;
        this.onShowAspectRatio = onShowAspectRatio;
        this.onShowSubtitleStyle = onShowSubtitleStyle;
        this.onShowSubtitleDelay = onShowSubtitleDelay;
        this.onShowAudioBoost = onShowAudioBoost;
        this.onSkipIntro = onSkipIntro;
        this.onSkipOutro = onSkipOutro;
        this.onRetry = onRetry;
        this.onBack = onBack;
        this.onDismiss = onDismiss;
        this.controlsVisible = controlsVisible;
        this.isBuffering = isBuffering;
        this.isPlaying = isPlaying;
        this.onFocusChanged = onFocusChanged;
        this.content = content;
    }

    /**
     * A second argument that is not an Integer throws ClassCastException before the overlay is
     * emitted.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer)obj2).intValue();
        int flags = ComposerKt.updateChangedFlags(224257);
        // The first argument is cast to Composer inside the call, and flags from the line above
        // goes last. Every call passes the same stored references, so changes to their contents
        // between calls reach the overlay.
        PlayerOverlayKt.PlayerControlsOverlay(this.uiState, this.items, this.viewModel, this.playFocusRequester, this.seekBarFocusRequester, this.subtitleFocusRequester, this.audioFocusRequester, this.onPlayPause, this.onSeekBack, this.onSeekForward, this.onToggleControls, this.onSeekTo, this.onShowAudioTracks, this.onShowSubtitleTracks, this.onShowSpeed, this.onShowSources, this.hasNextEpisode, this.onNextEpisode, this.onShowEpisodes, this.onShowInfo, this.onShowAspectRatio, this.onShowSubtitleStyle, this.onShowSubtitleDelay, this.onShowAudioBoost, this.onSkipIntro, this.onSkipOutro, this.onRetry, this.onBack, this.onDismiss, this.controlsVisible, this.isBuffering, this.isPlaying, this.onFocusChanged, this.content, (Composer)obj, flags);
        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
