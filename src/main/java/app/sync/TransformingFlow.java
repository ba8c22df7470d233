/*
 * Wraps one upstream flow so that each collection feeds a ContentStateCollector built from the
 * downstream collector, the stored string and a code chosen by the variant. Every collect call
 * creates a new collector and restarts the upstream. It returns the suspension marker when the
 * upstream suspends and Unit otherwise.
 */
package app.sync;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TransformingFlow implements Flow {
    public final Flow upstream;
    public final int variant;
    /**
     * Same string passed to the collector in every branch; only the code differs between variants.
     */
    public final String value;

    public TransformingFlow(Flow flow, String str, int i) {
        this.variant = i;
        this.upstream = flow;
        this.value = str;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Variants 0 to 3 keep their own number as the code, 4 gives 6, 5 gives 7, and any other
        // value, including 6 or negatives, gives 9.
        switch (this.variant) {
            case 0:
                Object collect = this.upstream.collect(new ContentStateCollector(flowCollector, this.value, 0), continuation);
                // The COROUTINE_SUSPENDED marker must be returned unchanged so the caller
                // suspends; any other result means the upstream finished.
                return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
            case 1:
                Object collect2 = this.upstream.collect(new ContentStateCollector(flowCollector, this.value, 1), continuation);
                return collect2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect2 : Unit.INSTANCE;
            case 2:
                Object collect3 = this.upstream.collect(new ContentStateCollector(flowCollector, this.value, 2), continuation);
                return collect3 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect3 : Unit.INSTANCE;
            case 3:
                Object collect4 = this.upstream.collect(new ContentStateCollector(flowCollector, this.value, 3), continuation);
                return collect4 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect4 : Unit.INSTANCE;
            case 4:
                // Codes 4 and 5 are skipped: variant 4 uses code 6.
                Object collect5 = this.upstream.collect(new ContentStateCollector(flowCollector, this.value, 6), continuation);
                return collect5 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect5 : Unit.INSTANCE;
            case 5:
                Object collect6 = this.upstream.collect(new ContentStateCollector(flowCollector, this.value, 7), continuation);
                return collect6 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect6 : Unit.INSTANCE;
            // Catch-all branch with code 9, so an out-of-range variant is not rejected.
            default:
                Object collect7 = this.upstream.collect(new ContentStateCollector(flowCollector, this.value, 9), continuation);
                return collect7 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect7 : Unit.INSTANCE;
        }
    }
}
