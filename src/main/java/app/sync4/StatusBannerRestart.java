/*
 * Holds the message, both color values and the changed mask of one StatusBanner call, and replays
 * that call when a Compose restart runs it. The first argument is cast to the Composer and the
 * second is ignored.
 */
package app.sync4;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restarts AuthScreen.StatusBanner with the arguments it was composed with (the lowered composable's recompose scope). */
public final class StatusBannerRestart implements Function2<Object, Object, Object> {
    private final String message;
    /**
     * Both colors are kept as the long values the banner takes and are passed back unchanged.
     */
    private final long backgroundColor;
    private final long textColor;
    private final int changed;
    private final int kind;

    public StatusBannerRestart(String message, long backgroundColor, long textColor, int changed, int kind) {
        this.message = message;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.changed = changed;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        // On replay only bit 0 of the mask is set: a mask of 0 is passed on as 1, and 1 stays 1.
        AuthScreen.StatusBanner(message, backgroundColor, textColor, (Composer) composer, g1.h_2.J(changed | 1));
        return Unit.INSTANCE;
    }
}
