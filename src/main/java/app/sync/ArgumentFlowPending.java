// Only a frame for cases 1, 3 and 17-19 of app.sync.ArgumentFlow (ArgumentFlow.java) moved aside unchanged: they
// need StateCollector (over LibraryRepositoryImpl, ContentTypeResolver), LibraryRepositoryImpl and
// com.sysalin.tv.data.local.ValueCollector, which no file of src or stubs declares, and ContentDownloader, which the
// build holds only as a Kotlin typealias of StreamScreenViewModel; the class and method lines around them are only a
// frame.
package app.sync;

import app.catalog.prefetch.ContentDownloader;
import app.ixrivo.ContentTypeResolver;
import com.sysalin.tv.data.local.ValueCollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

final class ArgumentFlowPending {
    Flow upstream;
    Object argument;
    int variant;

    Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (this.variant) {
            case 1:
                Flow flow2 = this.upstream;
                // StateCollector appears with code 0 for a LibraryRepositoryImpl and code 2 for a
                // ContentTypeResolver. Code 1 is never built here.
                Object collect2 = flow2.collect(new StateCollector(flowCollector, (LibraryRepositoryImpl) this.argument, 0), continuation);
                return collect2 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect2 : Unit.INSTANCE;
            case 3:
                Flow flow4 = this.upstream;
                Object collect4 = flow4.collect(new StateCollector(flowCollector, (ContentTypeResolver) this.argument, 2), continuation);
                return collect4 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect4 : Unit.INSTANCE;
            case 17:
                // This is the only variant that casts the upstream itself. Variant 17 requires a
                // MappedFlow upstream and a String argument.
                Object collect18 = ((MappedFlow) this.upstream).collect(new ValueCollector(flowCollector, (String) this.argument, 0), continuation);
                return collect18 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect18 : Unit.INSTANCE;
            case 18:
                Flow flow18 = this.upstream;
                // Variant 18 takes a String like variant 17 but accepts any upstream flow.
                Object collect19 = flow18.collect(new ValueCollector(flowCollector, (String) this.argument, 1), continuation);
                return collect19 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect19 : Unit.INSTANCE;
            case 19:
                Flow flow19 = this.upstream;
                Object collect20 = flow19.collect(new SettingsMapper(flowCollector, (ContentDownloader) this.argument, 16), continuation);
                return collect20 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect20 : Unit.INSTANCE;
            default:
                throw new IllegalStateException();
        }
    }
}
