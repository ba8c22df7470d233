/*
 * Keeps every argument of a PlayerSurface call so the player surface can be drawn again as a
 * two-argument function. invoke computes flags with ComposerKt.updateChangedFlags(1). It passes
 * them, the fourteen stored values and the Composer from its first argument to
 * PlayerOverlayKt.PlayerSurface, then returns Unit.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.media3.exoplayer.ExoPlayer;

import app.compose.ComposerKt;
import app.ui.modifier.ModifierChain;

import com.sysalin.tv.data.local.PlayerSettings;
import com.sysalin.tv.data.local.SubtitleSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlayerEffectLambda implements Function2 {
    public final ExoPlayer player;
    public final PlayerViewModel viewModel;
    /**
     * isActive, isOverlayVisible, showSubtitles, useAlternateRenderer and isPaused are all
     * booleans passed by position, so a swapped pair still compiles. Keep their order in invoke
     * equal to PlayerSurface's parameters.
     */
    public final boolean isActive;
    public final boolean isOverlayVisible;
    public final OriginalMode mode;
    public final boolean showSubtitles;
    public final boolean useAlternateRenderer;
    public final boolean isPaused;
    public final PlayerSettings playerSettings;
    public final SubtitleSettings subtitleSettings;
    public final float scale;
    public final Function1 onEvent;
    public final Function1 onError;
    public final ModifierChain modifier;

    public PlayerEffectLambda(ExoPlayer player, PlayerViewModel viewModel, boolean isActive, boolean isOverlayVisible, OriginalMode mode, boolean showSubtitles, boolean useAlternateRenderer, boolean isPaused, PlayerSettings playerSettings, SubtitleSettings subtitleSettings, float scale, Function1 onEvent, Function1 onError, ModifierChain modifier, int flags) {
        this.player = player;
        this.viewModel = viewModel;
        this.isActive = isActive;
        this.isOverlayVisible = isOverlayVisible;
        this.mode = mode;
        this.showSubtitles = showSubtitles;
        this.useAlternateRenderer = useAlternateRenderer;
        this.isPaused = isPaused;
        this.playerSettings = playerSettings;
        this.subtitleSettings = subtitleSettings;
        this.scale = scale;
        this.onEvent = onEvent;
        this.onError = onError;
        this.modifier = modifier;
    }

    /**
     * The second argument must be an Integer, or ClassCastException is thrown before PlayerSurface
     * runs.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer)obj2).intValue();
        int flags = ComposerKt.updateChangedFlags(1);
        // obj is cast to Composer inside the argument list, so a first argument of the wrong type
        // fails only at this call.
        PlayerOverlayKt.PlayerSurface(this.player, this.viewModel, this.isActive, this.isOverlayVisible, this.mode, this.showSubtitles, this.useAlternateRenderer, this.isPaused, this.playerSettings, this.subtitleSettings, this.scale, this.onEvent, this.onError, this.modifier, (Composer)obj, flags);
        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
