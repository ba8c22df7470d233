// Only a frame for variants 0 and 1 of app.player.RetryDelayLambda (RetryDelayLambda.java) moved aside unchanged: they
// call SubtitleComponents.toggleChip in its lowered (composer) form and HttpRequestRetryConfig.e (a minified ktor
// internal), which the build holds in neither form; the class and method lines around them are only a frame.
package app.player;

import androidx.compose.runtime.Composer;
import io.ktor.client.plugins.HttpRequestRetryConfig;
import io.ktor.client.plugins.HttpRetryDelayContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

final class RetryDelayLambdaPending {
    static Object invokePending(RetryDelayLambda self, Object obj, Object obj2) {
        switch (self.variant) {
            case 0:
                Function0 toggle = (Function0) self.$target;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                SubtitleComponents.toggleChip(self.$enabled, toggle, composer, g1.h_2.J(1));
                return Unit.INSTANCE;
            case 1:
                Function2 delay = (Function2) self.$target;
                HttpRetryDelayContext httpRetryDelayContext = (HttpRetryDelayContext) obj;
                // Only variant 1 returns the call's result rather than Unit. Its second argument
                // must be an Integer retry count.
                int retryCount = (Integer) obj2;
                return HttpRequestRetryConfig.e(self.$enabled, delay, httpRetryDelayContext, retryCount);
            default:
                return null;
        }
    }
}
