/*
 * Captures an index and a total so that, when invoked as a two-argument content lambda, it calls
 * Ranges.IndexIndicator with just those two; the composer and the Integer argument are only cast.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IndexedContent implements Function2 {

    public final int index;

    public final int total;

    public IndexedContent(int index, int total, int changed) {
        this.index = index;
        this.total = total;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int flags = g1.h_2.J(1);
        Ranges.IndexIndicator(this.index, this.total);
        return Unit.INSTANCE;
    }
}
