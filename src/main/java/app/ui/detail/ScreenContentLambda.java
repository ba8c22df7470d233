/*
 * Holds every argument of one ContentScreens.ScreenContent call and replays it as a two-argument
 * function of a Composer and an int. The caller's int is unboxed and discarded. What reaches
 * ScreenContent instead is g1.h_2.J applied to changedBits with its low bit set, followed by
 * defaultBits unchanged.
 */
package app.ui.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.painter.Painter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
    public final j2.e_2 model;
    public final Painter state;
    public final String title;
    public final Function0 onBack;
    public final Function0 onAction;
    public final boolean isEnabled;
    public final boolean isVisible;
    public final boolean isLoading;
    public final long startTime;
    public final long endTime;
    public final Function0 onRetry;
    public final FocusRequester anchor;
    public final int changedBits;
    public final int defaultBits;

    /**
     * startTime and endTime are adjacent longs, onBack, onAction and onRetry are all Function0,
     * and isEnabled, isVisible and isLoading are all booleans. A swapped position among these
     * still compiles, so keep this order matched to the ScreenContent call below.
     */
    public ScreenContentLambda(j2.e_2 model, Painter state, String title, Function0 onBack, Function0 onAction, boolean isEnabled, boolean isVisible, boolean isLoading, long startTime, long endTime, Function0 onRetry, FocusRequester anchor, int changedBits, int defaultBits) {
        this.model = model;
        this.state = state;
        this.title = title;
        this.onBack = onBack;
        this.onAction = onAction;
        this.isEnabled = isEnabled;
        this.isVisible = isVisible;
        this.isLoading = isLoading;
        this.startTime = startTime;
        this.endTime = endTime;
        this.onRetry = onRetry;
        this.anchor = anchor;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // changedBits | 1 leaves an odd value unchanged and adds one to an even one; for example,
        // 4 becomes 5.
        ContentScreens.ScreenContent(this.model, this.state, this.title, this.onBack, this.onAction, this.isEnabled, this.isVisible, this.isLoading, this.startTime, this.endTime, this.onRetry, this.anchor, composer, g1.h_2.J(this.changedBits | 1), this.defaultBits);
        return Unit.INSTANCE;
    }
}
