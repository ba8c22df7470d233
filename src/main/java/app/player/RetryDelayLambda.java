package app.player;

import app.sync4.AuthScreen;
import app.sync4.FullAccountInfo;

import io.ktor.client.plugins.HttpRequestRetryConfig;
import io.ktor.client.plugins.HttpRetryDelayContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RetryDelayLambda implements Function2 {
    public final int variant;
    public final Object $target;
    public final boolean $enabled;

    /**
     * This constructor always selects variant 2, which falls to the default branch and shows
     * AccountStats.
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
            case 0:
                Function0 toggle = (Function0) this.$target;
                g1.n_2 composer = (g1.n_2) obj;
                ((Number) obj2).intValue();
                SubtitleComponents.toggleChip(this.$enabled, toggle, composer, g1.h_2.J(1));
                return Unit.INSTANCE;
            case 1:
                Function2 delay = (Function2) this.$target;
                HttpRetryDelayContext httpRetryDelayContext = (HttpRetryDelayContext) obj;
                // Only variant 1 returns the call's result rather than Unit. Its second argument
                // must be an Integer retry count.
                int retryCount = (Integer) obj2;
                return HttpRequestRetryConfig.e(this.$enabled, delay, httpRetryDelayContext, retryCount);
            default:
                FullAccountInfo accountInfo = (FullAccountInfo) this.$target;
                g1.n_2 composer2 = (g1.n_2) obj;
                ((Number) obj2).intValue();
                AuthScreen.AccountStats(accountInfo, this.$enabled, composer2, g1.h_2.J(1));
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
