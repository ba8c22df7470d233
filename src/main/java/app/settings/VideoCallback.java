/*
 * Captures every argument of one StateChecks.render call so that Compose can run that call again
 * with a fresh Composer. The constructor stores each value unchanged. invoke passes them on in the
 * same order, followed by the Composer and the adjusted change flags. Nothing here reads or
 * changes the hubs, focus requesters or actions; they only pass through.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import ui.catalog2.ExperienceModeViewModel;

public final class VideoCallback implements Function2 {
    public final SettingsCategory scanResult;
    public final boolean isLoading;
    public final boolean isAvailable;
    public final Map mappedStreams;
    public final ExperienceModeViewModel experienceModeViewModel;
    /**
     * primaryHub and secondaryHub are both HubKind values, so they too depend on position alone to
     * reach the right render parameter.
     */
    public final HubKind primaryHub;
    public final Function1 onHubSelected;
    public final HubKind secondaryHub;
    public final FocusRequester firstFocusRequester;
    public final FocusRequester secondFocusRequester;
    public final FocusRequester thirdFocusRequester;
    public final FocusRequester fourthFocusRequester;
    public final FocusRequester fifthFocusRequester;
    public final Function0 onFirstAction;
    public final Function0 onSecondAction;
    public final Function0 onThirdAction;
    public final Function0 onFourthAction;
    public final Function0 onFifthAction;
    public final Function0 onSixthAction;
    public final Function0 onSeventhAction;
    /**
     * Change flags recorded by the caller. invoke sets the lowest bit on a copy before passing it
     * on, so the stored value itself never changes.
     */
    public final int changed;

    /**
     * Stores each of its 21 arguments unchanged in the field of the same name, without checks, so
     * null values reach render as given.
     */
    public VideoCallback(SettingsCategory scanResult, boolean isLoading, boolean isAvailable, Map mappedStreams,
            ExperienceModeViewModel experienceModeViewModel, HubKind primaryHub, Function1 onHubSelected,
            HubKind secondaryHub, FocusRequester firstFocusRequester, FocusRequester secondFocusRequester, FocusRequester thirdFocusRequester,
            FocusRequester fourthFocusRequester, FocusRequester fifthFocusRequester, Function0 onFirstAction, Function0 onSecondAction,
            Function0 onThirdAction, Function0 onFourthAction, Function0 onFifthAction, Function0 onSixthAction,
            Function0 onSeventhAction, int changed) {
        this.scanResult = scanResult;
        this.isLoading = isLoading;
        this.isAvailable = isAvailable;
        this.mappedStreams = mappedStreams;
        this.experienceModeViewModel = experienceModeViewModel;
        this.primaryHub = primaryHub;
        this.onHubSelected = onHubSelected;
        this.secondaryHub = secondaryHub;
        this.firstFocusRequester = firstFocusRequester;
        this.secondFocusRequester = secondFocusRequester;
        this.thirdFocusRequester = thirdFocusRequester;
        this.fourthFocusRequester = fourthFocusRequester;
        this.fifthFocusRequester = fifthFocusRequester;
        this.onFirstAction = onFirstAction;
        this.onSecondAction = onSecondAction;
        this.onThirdAction = onThirdAction;
        this.onFourthAction = onFourthAction;
        this.onFifthAction = onFifthAction;
        this.onSixthAction = onSixthAction;
        this.onSeventhAction = onSeventhAction;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer and the second a non-null Integer; the cast and
        // getClass throw otherwise, and the Integer's value is not used.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // OR-ing 1 into the captured flags means a stored 4 is passed to g1.h_2.J as 5, while a
        // stored 5 passes unchanged.
        int updateChangedFlags = g1.h_2.J(this.changed | 1);
        // Arguments go out in the order they were captured. The constructor and this call must
        // list them identically, because swapping two Function0 values or two FocusRequester values would
        // still compile but would wire actions and focus to the wrong places.
        StateChecks.render(this.scanResult, this.isLoading, this.isAvailable, this.mappedStreams, this.experienceModeViewModel, this.primaryHub, this.onHubSelected, this.secondaryHub, this.firstFocusRequester, this.secondFocusRequester, this.thirdFocusRequester, this.fourthFocusRequester, this.fifthFocusRequester, this.onFirstAction, this.onSecondAction, this.onThirdAction, this.onFourthAction, this.onFifthAction, this.onSixthAction, this.onSeventhAction, composer, updateChangedFlags);
        // Always returns Unit.INSTANCE, so callers get no value back from the render call.
        return Unit.INSTANCE;
    }
}
