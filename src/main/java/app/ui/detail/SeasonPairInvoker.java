/*
 * Captures two long values and, on invoke, passes them with the composer and a mask from a
 * constant to AddonRepository.PairContent.
 */
package app.ui.detail;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes AddonRepository.PairContent with the two captured values.
 */
public final class SeasonPairInvoker implements Function2 {
    public final long $headerPx;
    public final long $listViewport;

    /**
     * j becomes $headerPx and j2 becomes $listViewport. Both are long, so a swap at the call site
     * compiles silently.
     */
    public SeasonPairInvoker(long j, long j2, int i) {
        this.$headerPx = j;
        this.$listViewport = j2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = g1.h_2.J(1);
        AddonRepository.PairContent(this.$headerPx, this.$listViewport, composer, changed);
        return Unit.INSTANCE;
    }
}
