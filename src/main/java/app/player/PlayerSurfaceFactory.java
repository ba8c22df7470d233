/*
 * Stores the arguments of a subtitle overlay call and replays them as a two-argument function.
 * invoke casts its first argument to Composer and calls PlayerOverlayKt.SubtitleOverlay with the
 * stored fields in declaration order. In place of changed it passes flags derived from changed,
 * then returns Unit.
 */
package app.player;

import androidx.compose.runtime.Composer;
import app.compose.ComposerKt;
import app.ui.modifier.ModifierChain;

import com.sysalin.tv.data.local.SubtitleSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlayerSurfaceFactory implements Function2 {
    public final PlayerViewModel2 viewModel;
    public final boolean showSubtitles;
    public final boolean isOverlayVisible;
    public final OriginalMode mode;
    public final SubtitleSettings subtitleSettings;
    public final float scale;
    public final Object payload;
    public final Function1 onEvent;
    public final ModifierChain modifier;
    /**
     * Value given by the caller. invoke ORs it with 1 before ComposerKt.updateChangedFlags
     * receives it.
     */
    public final int changed;

    public PlayerSurfaceFactory(PlayerViewModel2 viewModel, boolean showSubtitles, boolean isOverlayVisible, OriginalMode mode, SubtitleSettings subtitleSettings, float scale, Object payload, Function1 onEvent, ModifierChain modifier, int changed) {
        this.viewModel = viewModel;
        this.showSubtitles = showSubtitles;
        this.isOverlayVisible = isOverlayVisible;
        this.mode = mode;
        this.subtitleSettings = subtitleSettings;
        this.scale = scale;
        this.payload = payload;
        this.onEvent = onEvent;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer)obj2).intValue();
        // Example: changed 6 gives 6 | 1 = 7, and changed 7 stays 7, so the lowest bit is always
        // set on the way in.
        int flags = ComposerKt.updateChangedFlags(this.changed | 1);
        PlayerOverlayKt.SubtitleOverlay(this.viewModel, this.showSubtitles, this.isOverlayVisible, this.mode, this.subtitleSettings, this.scale, this.payload, this.onEvent, this.modifier, composer, flags);
        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
