/*
 * Wraps a content lambda of type q1.t_2 and, when invoked with a Composer, hands it to one of
 * three loading or placeholder composables. Variant 0 goes to DeviceMemory.LoadingContent, variant
 * 1 to the Placeholder in app.ui2, and any other value to the Placeholder in app.home.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import app.ui2.ContinueWatchingKt2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.home.ContinueWatchingKt;

public final class ShowLoadingLambda implements Function2 {
    public final int variant;
    public final q1.t_2 content;

    /**
     * Only the last int is kept, as the variant. Each branch passes the fixed value 7 through
     * g1.h_2.J instead of a stored flag.
     */
    public ShowLoadingLambda(q1.t_2 composableLambda, int i, int i2) {
        this.variant = i2;
        this.content = composableLambda;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int flags = g1.h_2.J(7);
                DeviceMemory.LoadingContent(this.content, composer, flags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int flags2 = g1.h_2.J(7);
                ContinueWatchingKt2.Placeholder(this.content, composer2, flags2);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                int flags3 = g1.h_2.J(7);
                ContinueWatchingKt.Placeholder(this.content, composer3, flags3);
                return Unit.INSTANCE;
        }
    }
}
