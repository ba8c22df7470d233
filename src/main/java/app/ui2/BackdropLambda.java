package app.ui2;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;


/**
 * The constructor picks the behaviour. The one-argument form draws a three-stop background, while
 * the two-argument form renders StreamBadgeViews.SizeLabel with tint; its int only selects that
 * overload.
 */
public final class BackdropLambda implements Function2 {
    public final long tint;
    public final int mode;

    public BackdropLambda(long tint) {
        this.mode = 0;
        this.tint = tint;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        switch (i) {
            case 0:
                // Mode 0 stands in left-out BackdropLambdaPending.java: theme.ThemeColors,
                // d2.i0_2.v and io.sentry.util.h_2 are in no file of the build.
                throw new kotlin.NotImplementedError("BackdropLambda mode 0: see BackdropLambdaPending.java");
            default: {
                // This branch ignores obj2; the source-form SizeLabel takes no composer or changed flags.
                StreamBadgeViews.INSTANCE.SizeLabel(this.tint);
                return Unit.INSTANCE;
            }
        }
    }

    public BackdropLambda(long tint, int unused) {
        this.mode = 1;
        this.tint = tint;
    }
}
