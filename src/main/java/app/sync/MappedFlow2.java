/*
 * Adapts one upstream flow by putting a collector chosen by kind in front of the downstream
 * collector each time it is collected. collect builds a new SwitchingFlowCollector or
 * MappingCollector around the downstream collector, collects the upstream into it, and reports
 * completion as Unit. The kind-to-mode table is fixed: kinds 0–2 give switching modes 3–5, kind 3
 * gives mapping mode 0, kinds 4–5 give switching 11–12, kind 6 gives mapping 1, kinds 7–10 give
 * switching 13–16, kinds 11–19 give mapping modes 2–10, and any other value gives mapping mode 11.
 * Upstream and kind are set at construction, so every collection applies the same adaptation.
 */
package app.sync;

import app.ixrivo.MappingCollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlow2 implements Flow {

    /**
     * Upstream flow; it is collected anew on every call to collect and is never cached here.
     */
    public final Flow flow;
    /**
     * Selects both the wrapping collector type and its mode; values outside 0 to 19, including
     * negatives, fall to the default branch.
     */
    public final int kind;

    public MappedFlow2(Flow flow, int kind) {
        this.kind = kind;
        this.flow = flow;
    }

    /**
     * A fresh collector is created per call, so per-collection state inside it is not shared
     * between repeated or concurrent collections of this flow.
     */
    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (this.kind) {
            case 0:
                // SwitchingFlowCollector mode numbers are separate from kind; here kind 0 passes
                // mode 3.
                SwitchingFlowCollector switchingCollector = new SwitchingFlowCollector(flowCollector, 3);
                Object result = this.flow.collect(switchingCollector, continuation);
                // COROUTINE_SUSPENDED must be returned unchanged so the caller is resumed later;
                // any other result means upstream finished and is reported as Unit. Every branch
                // below follows this pattern.
                return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
            case 1:
                SwitchingFlowCollector switchingCollector2 = new SwitchingFlowCollector(flowCollector, 4);
                Object result2 = this.flow.collect(switchingCollector2, continuation);
                return result2 != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result2;
            case 2:
                SwitchingFlowCollector switchingCollector3 = new SwitchingFlowCollector(flowCollector, 5);
                Object result3 = this.flow.collect(switchingCollector3, continuation);
                return result3 != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result3;
            // Kinds 3, 6 and 11 onward use MappingCollector, and each MappingCollector mode from 0
            // to 11 appears exactly once in this switch.
            case 3:
                MappingCollector collector = new MappingCollector(flowCollector, 0);
                Object result4 = this.flow.collect(collector, continuation);
                return result4 != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result4;
            // Switching modes jump from 5 to 11 here; modes 6 to 10 are never passed from this
            // class.
            case 4:
                SwitchingFlowCollector switchingCollector4 = new SwitchingFlowCollector(flowCollector, 11);
                Object result5 = this.flow.collect(switchingCollector4, continuation);
                return result5 != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result5;
            case 5:
                SwitchingFlowCollector switchingCollector5 = new SwitchingFlowCollector(flowCollector, 12);
                Object result6 = this.flow.collect(switchingCollector5, continuation);
                return result6 != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result6;
            case 6:
                MappingCollector collector2 = new MappingCollector(flowCollector, 1);
                Object result7 = this.flow.collect(collector2, continuation);
                return result7 != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result7;
            // Kinds 7 to 10 map to consecutive switching modes 13 to 16, which is kind plus 6.
            case 7:
                SwitchingFlowCollector switchingCollector6 = new SwitchingFlowCollector(flowCollector, 13);
                Object result8 = this.flow.collect(switchingCollector6, continuation);
                return result8 != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result8;
            case 8:
                SwitchingFlowCollector switchingCollector7 = new SwitchingFlowCollector(flowCollector, 14);
                Object result9 = this.flow.collect(switchingCollector7, continuation);
                return result9 != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result9;
            case 9:
                SwitchingFlowCollector switchingCollector8 = new SwitchingFlowCollector(flowCollector, 15);
                Object result10 = this.flow.collect(switchingCollector8, continuation);
                return result10 != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result10;
            case 10:
                SwitchingFlowCollector switchingCollector9 = new SwitchingFlowCollector(flowCollector, 16);
                Object result11 = this.flow.collect(switchingCollector9, continuation);
                return result11 != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result11;
            // Kinds 11 to 19 map to MappingCollector modes 2 to 10, which is kind minus 9; for
            // example, kind 15 gives mode 6.
            case 11:
                MappingCollector collector3 = new MappingCollector(flowCollector, 2);
                Object result12 = this.flow.collect(collector3, continuation);
                return result12 != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result12;
            case 12:
                MappingCollector collector4 = new MappingCollector(flowCollector, 3);
                Object result13 = this.flow.collect(collector4, continuation);
                return result13 != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result13;
            case 13:
                MappingCollector collector5 = new MappingCollector(flowCollector, 4);
                Object result14 = this.flow.collect(collector5, continuation);
                return result14 != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result14;
            case 14:
                MappingCollector collector6 = new MappingCollector(flowCollector, 5);
                Object result15 = this.flow.collect(collector6, continuation);
                return result15 != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result15;
            case 15:
                MappingCollector collector7 = new MappingCollector(flowCollector, 6);
                Object result16 = this.flow.collect(collector7, continuation);
                return result16 != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result16;
            case 16:
                MappingCollector collector8 = new MappingCollector(flowCollector, 7);
                Object result17 = this.flow.collect(collector8, continuation);
                return result17 != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result17;
            case 17:
                MappingCollector collector9 = new MappingCollector(flowCollector, 8);
                Object result18 = this.flow.collect(collector9, continuation);
                return result18 != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result18;
            case 18:
                MappingCollector collector10 = new MappingCollector(flowCollector, 9);
                Object result19 = this.flow.collect(collector10, continuation);
                return result19 != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result19;
            case 19:
                MappingCollector collector11 = new MappingCollector(flowCollector, 10);
                Object result20 = this.flow.collect(collector11, continuation);
                return result20 != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result20;
            // The default passes mode 11, which continues the minus-9 pattern for kind 20, but any
            // other unmatched value such as -1 or 100 also lands here.
            default:
                MappingCollector collector12 = new MappingCollector(flowCollector, 11);
                Object result21 = this.flow.collect(collector12, continuation);
                return result21 != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result21;
        }
    }
}
