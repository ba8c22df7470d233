/*
 * Composable content lambda that captures the ten arguments of
 * PlayerOverlayKt.SubtitleDelayControl and replays them when Compose invokes it with a composer.
 * The values are forwarded in constructor order, and the two focus requesters are kept as stateA
 * and stateB.
 */
package app.player;

import androidx.compose.runtime.Composer;
import app.focus.FocusRequester;
import app.runtime.ComposeUpdater;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {
    public final int mode;
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;
    public final Function0 onFirst;
    public final Function0 onSecond;
    public final FocusRequester stateA;
    public final FocusRequester stateB;
    public final Function0 onThird;
    public final Function0 onFourth;

    /**
     * Only the first ten arguments are captured; the trailing int is not stored.
     */
    public ContentLambda(int mode, boolean flagA, boolean flagB, boolean flagC, Function0 onFirst,
                         Function0 onSecond, FocusRequester focusA, FocusRequester focusB,
                         Function0 onThird, Function0 onFourth, int unused) {
        this.mode = mode;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.stateA = focusA;
        this.stateB = focusB;
        this.onThird = onThird;
        this.onFourth = onFourth;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Integer) changed).intValue();
        // The changed parameter handed to SubtitleDelayControl comes only from this fixed constant
        // passed through updateChangedFlags, whatever the caller supplied.
        int param = ComposeUpdater.updateChangedFlags(920125441);
        PlayerOverlayKt.SubtitleDelayControl(
                this.mode,
                this.flagA, this.flagB, this.flagC,
                this.onFirst, this.onSecond,
                this.stateA, this.stateB,
                this.onThird, this.onFourth,
                composer2, param);
        return Unit.INSTANCE;
    }
}
