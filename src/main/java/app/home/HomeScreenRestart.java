/*
 * Hands the seven captured values to HomeScreenKt.renderHomeScreen when invoked, then returns
 * Unit. renderHomeScreen takes no composer or flag argument, so the Composer given to invoke is
 * cast but not forwarded, and the integer argument is read as a Number and dropped.
 */
package app.home;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Re-runs renderHomeScreen with the captured section state, header, content and callbacks. The
 * first invoke argument must be a Composer.
 */
public final class HomeScreenRestart implements Function2 {
    public final Function1 $onSectionFocus;
    public final Function1 $onSectionLoad;
    public final Function1 $onSectionSelect;
    public final HomeViewModel $sectionState;
    public final Function3 $sectionHeader;
    public final Function3 $sectionContent;
    public final Function2 $onSectionDismiss;

    public HomeScreenRestart(HomeViewModel sectionState, Function3 sectionContent, Function1 onSectionSelect, Function1 onSectionFocus, Function1 onSectionLoad, Function3 sectionHeader, Function2 onSectionDismiss, int changed) {
        this.$sectionState = sectionState;
        this.$sectionContent = sectionContent;
        this.$onSectionSelect = onSectionSelect;
        this.$onSectionFocus = onSectionFocus;
        this.$onSectionLoad = onSectionLoad;
        this.$sectionHeader = sectionHeader;
        this.$onSectionDismiss = onSectionDismiss;
    }

    @Override
    public final Object invoke(Object composer, Object forge) {
        Composer composer2 = (Composer) composer;
        ((Number) forge).intValue();
        // The call order is state, content, select, focus, load, header, dismiss, which matches
        // the constructor rather than the field declaration order.
        HomeScreenKt.renderHomeScreen(this.$sectionState, this.$sectionContent, this.$onSectionSelect, this.$onSectionFocus, this.$onSectionLoad, this.$sectionHeader, this.$onSectionDismiss);
        return Unit.INSTANCE;
    }
}
