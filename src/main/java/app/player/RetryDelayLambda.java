package app.player;

import androidx.compose.runtime.Composer;
import app.sync4.FullAccountInfo;
import app.sync4.AuthScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RetryDelayLambda implements Function2 {
    public final int variant;
    public final Object $target;
    public final boolean $enabled;

    /**
     * This constructor always selects variant 2, which falls to the default branch and shows
     * AccountStatsRow (the restart block of AuthScreen's counters).
     */
    public RetryDelayLambda(FullAccountInfo fullAccountInfo, boolean z, int i) {
        this.variant = 2;
        this.$target = fullAccountInfo;
        this.$enabled = z;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The variant decides how $target is cast. 0 expects a Function0, 1 a Function2, and
        // anything else a FullAccountInfo. Each constructor pairs the matching type with its
        // variant.
        switch (this.variant) {
            // Variants 0 (SubtitleComponents.toggleChip's lowered form) and 1 (ktor's HttpRequestRetryConfig.e) stand
            // in left-out RetryDelayLambdaPending.java: the build holds neither.
            case 0:
            case 1:
                throw new kotlin.NotImplementedError("RetryDelayLambda variant " + this.variant + ": see RetryDelayLambdaPending.java");
            default:
                FullAccountInfo accountInfo = (FullAccountInfo) this.$target;
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                AuthScreen.AccountStatsRow(accountInfo, this.$enabled, composer2, g1.h_2.J(1));
                return Unit.INSTANCE;
        }
    }

    public RetryDelayLambda(boolean z, Function0 function0, int i) {
        this.variant = 0;
        this.$enabled = z;
        this.$target = function0;
    }

    public RetryDelayLambda(boolean z, Function2 function2) {
        this.variant = 1;
        this.$enabled = z;
        this.$target = function2;
    }
}
