/*
 * Each invoke creates a new array as long as the stored sources array, so three sources give a
 * length-3 array and none gives an empty one. Kind 0 yields a Pair array and any other kind an
 * Object array.
 */
package app.ui.profile;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.Flow;

public final class FlowArrayFactory implements Function0 {
    public final int kind;
    public final Flow[] sources;

    public FlowArrayFactory(Flow[] sources, int kind) {
        this.kind = kind;
        this.sources = sources;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new Pair[this.sources.length];
            case 1:
                return new Object[this.sources.length];
            default:
                return new Object[this.sources.length];
        }
    }
}
