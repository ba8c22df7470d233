// Only a frame for case 7 of com.sysalin.tv.data.local.CombinedSettingsFlow (CombinedSettingsFlow.java) moved aside
// unchanged: it builds app.sync.CombinedFlowLambda with three arguments as a combine transform, where the built one
// takes two and is no Function3, and that class's case 6 is left out; the class and method lines around it are only a frame.
package com.sysalin.tv.data.local;

import app.catalog.HomeCatalogViewModel;
import app.ui.profile.FlowArrayFactory;
import app.sync.CombinedFlowLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.CombineKt;

final class CombinedSettingsFlowPending {
    static Object collectPending(CombinedSettingsFlow self, FlowCollector collector, Continuation continuation) {
        switch (self.caseIndex) {
            case 7:
                // Here source is an array of flows, not a single flow. As with combine, nothing
                // reaches collector until every flow has emitted at least once.
                Flow[] flowArr = (Flow[]) self.source;
                FlowArrayFactory typeParameters = new FlowArrayFactory(flowArr, 1);
                CombinedFlowLambda transform = new CombinedFlowLambda(6, (HomeCatalogViewModel) self.argument, null);
                Object combineInternal = CombineKt.combineInternal(collector, flowArr, typeParameters, transform, continuation);
                return combineInternal == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? combineInternal : Unit.INSTANCE;
        }
        return null;
    }
}
