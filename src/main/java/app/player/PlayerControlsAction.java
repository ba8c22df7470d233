/*
 * Holds every argument of a PauseScreenKt.PlaybackSkipOverlay call: a SkipInterval, five boolean
 * flags, five callbacks, four focus requesters and a Modifier2. When invoked as a Kotlin
 * Function2, it re-issues that call in the same parameter order with the Composer it is given.
 */
package app.player;

import app.sync.SkipInterval;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import app.sync2.ComposeHelpers;
import ui.Modifier2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlayerControlsAction implements Function2 {
    public final SkipInterval source;
    public final boolean isPlaying;
    public final boolean isBuffering;
    public final boolean isLive;
    public final boolean isMuted;
    public final boolean isFullscreen;
    public final Function0 onPlay;
    public final Function0 onPause;
    public final Function0 onStop;
    /**
     * The only callback that takes an argument; the other four take none.
     */
    public final Function1 onSeek;
    public final Function0 onError;
    /**
     * The four focus requesters are passed on in rewind, play, fast-forward, settings order, and
     * that order must match the overlay's parameter positions.
     */
    public final FocusRequester rewindFocus;
    public final FocusRequester playFocus;
    public final FocusRequester fastForwardFocus;
    public final FocusRequester settingsFocus;
    public final Modifier2 settings;

    /**
     * The flags parameter is not stored; invoke uses a fixed value instead.
     */
    public PlayerControlsAction(SkipInterval source, boolean isPlaying,
                                boolean isBuffering, boolean isLive, boolean isMuted,
                                boolean isFullscreen, Function0 onPlay, Function0 onPause,
                                Function0 onStop, Function1 onSeek,
                                Function0 onError, FocusRequester rewindFocus,
                                FocusRequester playFocus, FocusRequester fastForwardFocus,
                                FocusRequester settingsFocus, Modifier2 settings, int flags) {
        this.source = source;
        this.isPlaying = isPlaying;
        this.isBuffering = isBuffering;
        this.isLive = isLive;
        this.isMuted = isMuted;
        this.isFullscreen = isFullscreen;
        this.onPlay = onPlay;
        this.onPause = onPause;
        this.onStop = onStop;
        this.onSeek = onSeek;
        this.onError = onError;
        this.rewindFocus = rewindFocus;
        this.playFocus = playFocus;
        this.fastForwardFocus = fastForwardFocus;
        this.settingsFocus = settingsFocus;
        this.settings = settings;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composerInstance = (Composer) composer;
        ((Number) changed).intValue();
        // A fixed constant is passed to updateChangedFlags, so the flags given at construction
        // never reach the overlay.
        PauseScreenKt.PlaybackSkipOverlay(source, isPlaying,
            isBuffering, isLive, isMuted, isFullscreen,
            onPlay, onPause, onStop, onSeek,
            onError, rewindFocus, playFocus, fastForwardFocus,
            settingsFocus, settings, composerInstance, ComposeHelpers.updateChangedFlags(805306369));
        return Unit.INSTANCE;
    }
}
