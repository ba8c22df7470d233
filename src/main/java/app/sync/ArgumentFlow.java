/*
 * Wraps one upstream flow so that each collection passes its items through a SettingsMapper built
 * from the downstream collector, the stored argument and a numeric code. The variant fixed at
 * construction chooses both the type the argument is cast to and the code given to SettingsMapper.
 * Nothing runs until collect is called. Each call starts a new upstream collection with a new
 * wrapper, so the same instance can be collected again if the upstream allows it.
 */
package app.sync;

import app.data.tvchannel.ContinueWatchingChannel;
import app.tracking.TrackingLibraryService;
import app.tracking.WatchProgressSource;
import app.ui.detail.MetaDetailsViewModel;

import com.sysalin.tv.data.local.SentrySettingsDataStore;
import com.sysalin.tv.data.local.AuthDataStore;
import com.sysalin.tv.data.local.AuthQrPreferences;
import com.sysalin.tv.data.local.AuthSessionNoticeStore;
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore;
import com.sysalin.tv.data.local.CollectionsStore;
import com.sysalin.tv.data.local.BellebexRepository;
import com.sysalin.tv.data.local.LibraryMutationStore;
import com.sysalin.tv.data.local.LocalSettingsStore;
import com.sysalin.tv.data.local.PrivaViaSettingsDataStore;
import com.sysalin.tv.data.local.PinRepository;
import com.sysalin.tv.data.local.TmdbSettingsDataStore;
import com.sysalin.tv.data.local.TrailerSettingsDataStore;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ArgumentFlow implements Flow {
    /**
     * Source flow whose items reach the downstream collector only through the SettingsMapper
     * created in collect.
     */
    public final Flow upstream;
    /**
     * Value handed to SettingsMapper. Its runtime type must match the cast for the chosen variant,
     * for example a PinRepository for variant 11. A mismatch fails with ClassCastException when
     * collect runs, not when the flow is built.
     */
    public final Object argument;
    /**
     * Selects the branch in collect. Any value without its own case, such as 21 or -1, takes the
     * default branch and needs a MetaDetailsViewModel argument.
     */
    public final int variant;

    /**
     * Only stores the three values; nothing here checks that the argument's type fits the variant.
     */
    public ArgumentFlow(Flow flow, Object obj, int i) {
        this.variant = i;
        this.upstream = flow;
        this.argument = obj;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // The variant-to-code mapping is not the identity: 0 gives 0, 2 gives 1, 4 through 16 give
        // the variant minus one (variant 11 gives 10), 20 gives 17, and the default gives 21.
        switch (this.variant) {
            case 0:
                Flow flow = this.upstream;
                // The upstream drives the wrapper, which forwards to flowCollector. This call
                // returns only when the upstream completes or suspends.
                Object collect = flow.collect(new SettingsMapper(flowCollector, (TrackingLibraryService) this.argument, 0), continuation);
                // Kotlin suspension protocol: a suspended call returns the COROUTINE_SUSPENDED
                // marker, which must be passed back unchanged so the caller suspends too. Any
                // other result means collection finished, so Unit is returned. Every branch below
                // repeats this check.
                return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
            case 1:
                // Case 1 (StateCollector over LibraryRepositoryImpl) stands in left-out ArgumentFlowPending.java.
                throw new UnsupportedOperationException("ArgumentFlow variant 1: see ArgumentFlowPending.java");
            case 2:
                Flow flow3 = this.upstream;
                // Same pattern with a WatchProgressSource and code 1, so variant 2 does not map to
                // code 2.
                Object collect3 = flow3.collect(new SettingsMapper(flowCollector, (WatchProgressSource) this.argument, 1), continuation);
                return collect3 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect3 : Unit.INSTANCE;
            case 3:
                // Case 3 (StateCollector over ContentTypeResolver) stands in left-out ArgumentFlowPending.java.
                throw new UnsupportedOperationException("ArgumentFlow variant 3: see ArgumentFlowPending.java");
            case 4:
                Flow flow5 = this.upstream;
                // From here through variant 16 the code is the variant minus one: 4 gives 3, 16
                // gives 15.
                Object collect5 = flow5.collect(new SettingsMapper(flowCollector, (AuthQrPreferences) this.argument, 3), continuation);
                return collect5 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect5 : Unit.INSTANCE;
            case 5:
                Flow flow6 = this.upstream;
                Object collect6 = flow6.collect(new SettingsMapper(flowCollector, (AuthSessionNoticeStore) this.argument, 4), continuation);
                return collect6 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect6 : Unit.INSTANCE;
            case 6:
                Flow flow7 = this.upstream;
                Object collect7 = flow7.collect(new SettingsMapper(flowCollector, (CollectionsStore) this.argument, 5), continuation);
                return collect7 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect7 : Unit.INSTANCE;
            case 7:
                Flow flow8 = this.upstream;
                Object collect8 = flow8.collect(new SettingsMapper(flowCollector, (BellebexRepository) this.argument, 6), continuation);
                return collect8 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect8 : Unit.INSTANCE;
            case 8:
                Flow flow9 = this.upstream;
                Object collect9 = flow9.collect(new SettingsMapper(flowCollector, (LocalSettingsStore) this.argument, 7), continuation);
                return collect9 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect9 : Unit.INSTANCE;
            case 9:
                Flow flow10 = this.upstream;
                Object collect10 = flow10.collect(new SettingsMapper(flowCollector, (LibraryMutationStore) this.argument, 8), continuation);
                return collect10 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect10 : Unit.INSTANCE;
            case 10:
                Flow flow11 = this.upstream;
                Object collect11 = flow11.collect(new SettingsMapper(flowCollector, (PrivaViaSettingsDataStore) this.argument, 9), continuation);
                return collect11 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect11 : Unit.INSTANCE;
            case 11:
                Flow flow12 = this.upstream;
                Object collect12 = flow12.collect(new SettingsMapper(flowCollector, (PinRepository) this.argument, 10), continuation);
                return collect12 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect12 : Unit.INSTANCE;
            case 12:
                Flow flow13 = this.upstream;
                Object collect13 = flow13.collect(new SettingsMapper(flowCollector, (SentrySettingsDataStore) this.argument, 11), continuation);
                return collect13 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect13 : Unit.INSTANCE;
            case 13:
                Flow flow14 = this.upstream;
                Object collect14 = flow14.collect(new SettingsMapper(flowCollector, (StreamBadgeSettingsDataStore) this.argument, 12), continuation);
                return collect14 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect14 : Unit.INSTANCE;
            case 14:
                Flow flow15 = this.upstream;
                Object collect15 = flow15.collect(new SettingsMapper(flowCollector, (TmdbSettingsDataStore) this.argument, 13), continuation);
                return collect15 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect15 : Unit.INSTANCE;
            case 15:
                Flow flow16 = this.upstream;
                Object collect16 = flow16.collect(new SettingsMapper(flowCollector, (TrailerSettingsDataStore) this.argument, 14), continuation);
                return collect16 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect16 : Unit.INSTANCE;
            case 16:
                Flow flow17 = this.upstream;
                Object collect17 = flow17.collect(new SettingsMapper(flowCollector, (AuthDataStore) this.argument, 15), continuation);
                return collect17 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect17 : Unit.INSTANCE;
            case 17:
            case 18:
            case 19:
                // Cases 17 and 18 (ValueCollector) and 19 (ContentDownloader) stand in left-out
                // ArgumentFlowPending.java.
                throw new UnsupportedOperationException("ArgumentFlow variant " + this.variant + ": see ArgumentFlowPending.java");
            case 20:
                Flow flow20 = this.upstream;
                // Variant 20 maps to code 17, breaking the minus-one run of the cases above it.
                Object collect21 = flow20.collect(new SettingsMapper(flowCollector, (ContinueWatchingChannel) this.argument, 17), continuation);
                return collect21 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect21 : Unit.INSTANCE;
            default:
                // Catch-all branch. Every variant not listed above lands here, including negative
                // and large values, and the argument must then be a MetaDetailsViewModel.
                Flow flow21 = this.upstream;
                Object collect22 = flow21.collect(new SettingsMapper(flowCollector, (MetaDetailsViewModel) this.argument, 21), continuation);
                return collect22 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect22 : Unit.INSTANCE;
        }
    }
}
