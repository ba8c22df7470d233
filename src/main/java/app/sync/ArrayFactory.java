/*
 * Supplies a fresh array sized to the flow array's length, for use as the array factory in
 * CombinedFlow's combineInternal calls. Kinds 0 and 2 give Pair arrays, kind 1 gives a List array,
 * and any other kind gives a String array; an empty flow array yields a zero-length array.
 */
package app.sync;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.Flow;

public final class ArrayFactory implements Function0 {

    public final int kind;  // selects the element type of the created array
    public final Flow[] flows;

    public ArrayFactory(Flow[] flow, int kind) {
        this.kind = kind;
        flows = flow;
    }

    @Override
    public final Object invoke() {
        int length = flows.length;
        switch (kind) {
            case 0:
                return new Pair[length];
            case 1:
                return new List[length];
            case 2:
                return new Pair[length];
            default:
                return new String[length];
        }
    }
}
