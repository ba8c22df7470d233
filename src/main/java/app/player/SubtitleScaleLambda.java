/*
 * Two-argument callback that draws the time bar by handing its stored settings and scale, with the
 * composer, to PlayerOverlayKt.drawTimeBar.
 */
package app.player;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SubtitleScaleLambda implements Function2 {
    public final PlayerViewModel2 settings;
    public final float scale;

    public SubtitleScaleLambda(PlayerViewModel2 settings, float scale, int key) {
        this.settings = settings;
        this.scale = scale;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The last argument is always g1.h_2.J(1), whatever int the caller passed in.
        PlayerOverlayKt.drawTimeBar(this.settings, this.scale, composer, g1.h_2.J(1));
        return Unit.INSTANCE;
    }
}
