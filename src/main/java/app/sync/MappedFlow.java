/*
 * Adapts one upstream flow by routing each collection through a mapping collector chosen by the
 * variant fixed at construction. Variants 0 to 20 use a SwitchingFlowCollector, and 21 upward use
 * a MappingFlowCollector, each built with its own numeric code. The downstream collector sees only
 * what that wrapper forwards. Each collect call builds a new wrapper and starts a new upstream
 * collection, and it returns either the suspension marker or Unit.
 */
package app.sync;

import app.privavia.MappingFlowCollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlow implements Flow {
    /**
     * Flow that is collected afresh on every collect call; it is never cached here.
     */
    public final Flow upstream;
    /**
     * Selects both the collector class and the code passed to it. Values above 27 or below 0 take
     * the default branch.
     */
    public final int variant;

    /**
     * Stores the values only; any int is accepted, since the default branch covers every unmatched
     * variant.
     */
    public MappedFlow(Flow flow, int i) {
        this.variant = i;
        this.upstream = flow;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Codes are not the variant number. For SwitchingFlowCollector, variants 0 to 2 give 0 to
        // 2, 3 to 7 give 6 to 10, and 8 to 20 give 17 to 29. For MappingFlowCollector, 21 to 25
        // give 1 to 5, 26 and 27 give 7 and 8, and everything else gives 9.
        switch (this.variant) {
            case 0:
                // The wrapper receives the downstream collector so that whatever it produces is
                // emitted there.
                Object collect = this.upstream.collect(new SwitchingFlowCollector(flowCollector, 0), continuation);
                // A suspended upstream returns the COROUTINE_SUSPENDED marker, which is passed
                // back so the caller suspends. Any other value means collection ended, so Unit is
                // returned. Every branch below repeats this check.
                return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
            case 1:
                Object collect2 = this.upstream.collect(new SwitchingFlowCollector(flowCollector, 1), continuation);
                return collect2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect2 : Unit.INSTANCE;
            case 2:
                Object collect3 = this.upstream.collect(new SwitchingFlowCollector(flowCollector, 2), continuation);
                return collect3 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect3 : Unit.INSTANCE;
            case 3:
                // The SwitchingFlowCollector codes jump here: variant 3 uses code 6, skipping
                // codes 3 to 5.
                Object collect4 = this.upstream.collect(new SwitchingFlowCollector(flowCollector, 6), continuation);
                return collect4 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect4 : Unit.INSTANCE;
            case 4:
                Object collect5 = this.upstream.collect(new SwitchingFlowCollector(flowCollector, 7), continuation);
                return collect5 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect5 : Unit.INSTANCE;
            case 5:
                Object collect6 = this.upstream.collect(new SwitchingFlowCollector(flowCollector, 8), continuation);
                return collect6 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect6 : Unit.INSTANCE;
            case 6:
                Object collect7 = this.upstream.collect(new SwitchingFlowCollector(flowCollector, 9), continuation);
                return collect7 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect7 : Unit.INSTANCE;
            case 7:
                Object collect8 = this.upstream.collect(new SwitchingFlowCollector(flowCollector, 10), continuation);
                return collect8 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect8 : Unit.INSTANCE;
            case 8:
                // A second jump: variant 8 uses code 17, skipping codes 11 to 16. From here each
                // variant adds 9 (variant 20 gives 29).
                Object collect9 = this.upstream.collect(new SwitchingFlowCollector(flowCollector, 17), continuation);
                return collect9 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect9 : Unit.INSTANCE;
            case 9:
                Object collect10 = this.upstream.collect(new SwitchingFlowCollector(flowCollector, 18), continuation);
                return collect10 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect10 : Unit.INSTANCE;
            case 10:
                Object collect11 = this.upstream.collect(new SwitchingFlowCollector(flowCollector, 19), continuation);
                return collect11 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect11 : Unit.INSTANCE;
            case 11:
                Object collect12 = this.upstream.collect(new SwitchingFlowCollector(flowCollector, 20), continuation);
                return collect12 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect12 : Unit.INSTANCE;
            case 12:
                Object collect13 = this.upstream.collect(new SwitchingFlowCollector(flowCollector, 21), continuation);
                return collect13 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect13 : Unit.INSTANCE;
            case 13:
                Object collect14 = this.upstream.collect(new SwitchingFlowCollector(flowCollector, 22), continuation);
                return collect14 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect14 : Unit.INSTANCE;
            case 14:
                Object collect15 = this.upstream.collect(new SwitchingFlowCollector(flowCollector, 23), continuation);
                return collect15 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect15 : Unit.INSTANCE;
            case 15:
                Object collect16 = this.upstream.collect(new SwitchingFlowCollector(flowCollector, 24), continuation);
                return collect16 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect16 : Unit.INSTANCE;
            case 16:
                Object collect17 = this.upstream.collect(new SwitchingFlowCollector(flowCollector, 25), continuation);
                return collect17 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect17 : Unit.INSTANCE;
            case 17:
                Object collect18 = this.upstream.collect(new SwitchingFlowCollector(flowCollector, 26), continuation);
                return collect18 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect18 : Unit.INSTANCE;
            case 18:
                Object collect19 = this.upstream.collect(new SwitchingFlowCollector(flowCollector, 27), continuation);
                return collect19 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect19 : Unit.INSTANCE;
            case 19:
                Object collect20 = this.upstream.collect(new SwitchingFlowCollector(flowCollector, 28), continuation);
                return collect20 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect20 : Unit.INSTANCE;
            case 20:
                Object collect21 = this.upstream.collect(new SwitchingFlowCollector(flowCollector, 29), continuation);
                return collect21 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect21 : Unit.INSTANCE;
            case 21:
                // From variant 21 the wrapper class changes to MappingFlowCollector, whose codes
                // restart at 1.
                Object collect22 = this.upstream.collect(new MappingFlowCollector(flowCollector, 1), continuation);
                return collect22 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect22 : Unit.INSTANCE;
            case 22:
                Object collect23 = this.upstream.collect(new MappingFlowCollector(flowCollector, 2), continuation);
                return collect23 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect23 : Unit.INSTANCE;
            case 23:
                Object collect24 = this.upstream.collect(new MappingFlowCollector(flowCollector, 3), continuation);
                return collect24 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect24 : Unit.INSTANCE;
            case 24:
                Object collect25 = this.upstream.collect(new MappingFlowCollector(flowCollector, 4), continuation);
                return collect25 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect25 : Unit.INSTANCE;
            case 25:
                Object collect26 = this.upstream.collect(new MappingFlowCollector(flowCollector, 5), continuation);
                return collect26 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect26 : Unit.INSTANCE;
            case 26:
                // Variant 26 uses code 7, skipping code 6.
                Object collect27 = this.upstream.collect(new MappingFlowCollector(flowCollector, 7), continuation);
                return collect27 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect27 : Unit.INSTANCE;
            case 27:
                Object collect28 = this.upstream.collect(new MappingFlowCollector(flowCollector, 8), continuation);
                return collect28 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect28 : Unit.INSTANCE;
            // Any variant not matched above uses MappingFlowCollector code 9. This includes 28,
            // negative values and large values, so a mistyped variant silently lands here.
            default:
                Object collect29 = this.upstream.collect(new MappingFlowCollector(flowCollector, 9), continuation);
                return collect29 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect29 : Unit.INSTANCE;
        }
    }
}
