/*
 * Holds the full argument list of a ContinueWatchingScreen call and repeats that call when invoked
 * with a Composer. The list includes the home UI state, the presentation and focus state, three
 * State values, two maps and many callbacks. Three changed values are derived from the stored flag
 * ints through g1.h_2.J, with the lowest bit forced on the first, and defaultFlags is passed
 * straight through. The mode field picks a switch branch, but the three branches shown make the
 * same call, so any mode draws the screen the same way.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function8;

public final class ContinueWatchingScreenRestart implements Function2 {
    /**
     * invoke reads this once to pick a branch; 0, 1 and any other value all lead to the same
     * ContinueWatchingScreen call.
     */
    public final int mode;
    public final HomeUiState settings;
    public final ModernHomePresentationState stateB;
    public final CatalogFocusState state;
    public final State model;
    public final State stateC;
    public final State extraState;
    public final Map extras;
    public final Map itemExtras;
    public final Function3 onSelect;
    public final Function1 onAction;
    public final Function1 onLayout;
    public final Function1 onScroll;
    public final boolean isEnabled;
    public final Function4 onResize;
    public final Function3 onMeasure;
    public final Function4 onHover;
    public final Function1 onSwipe;
    public final Function1 onRelease;
    public final Function2 onKey;
    public final Function2 onFocus;
    public final Function1 onPrimary;
    public final Function1 onSecondary;
    public final Function8 onSetup;
    public final Function1 onRender;
    public final int itemCount;
    public final Function1 onItemAction;
    public final Function3 onItemContent;
    public final boolean showHeader;
    /**
     * These four ints are the flag values recorded at creation. invoke transforms the first three
     * before passing them on, and passes defaultFlags unchanged.
     */
    public final int changedFlags;
    public final int changedFlags1;
    public final int changedFlags2;
    public final int defaultFlags;

    /**
     * Every argument is copied into its matching field without checks, and null references are
     * kept as given.
     */
    public ContinueWatchingScreenRestart(HomeUiState settings, ModernHomePresentationState stateB, CatalogFocusState state, State model, State stateC, State extraState, Map extras, Map itemExtras, Function3 onSelect, Function1 onAction, Function1 onLayout, Function1 onScroll, boolean isEnabled, Function4 onResize, Function3 onMeasure, Function4 onHover, Function1 onSwipe, Function1 onRelease, Function2 onKey, Function2 onFocus, Function1 onPrimary, Function1 onSecondary, Function8 onSetup, Function1 onRender, int itemCount, Function1 onItemAction, Function3 onItemContent, boolean showHeader, int changedFlags, int changedFlags1, int changedFlags2, int defaultFlags, int mode) {
        this.mode = mode;
        this.settings = settings;
        this.stateB = stateB;
        this.state = state;
        this.model = model;
        this.stateC = stateC;
        this.extraState = extraState;
        this.extras = extras;
        this.itemExtras = itemExtras;
        this.onSelect = onSelect;
        this.onAction = onAction;
        this.onLayout = onLayout;
        this.onScroll = onScroll;
        this.isEnabled = isEnabled;
        this.onResize = onResize;
        this.onMeasure = onMeasure;
        this.onHover = onHover;
        this.onSwipe = onSwipe;
        this.onRelease = onRelease;
        this.onKey = onKey;
        this.onFocus = onFocus;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.onSetup = onSetup;
        this.onRender = onRender;
        this.itemCount = itemCount;
        this.onItemAction = onItemAction;
        this.onItemContent = onItemContent;
        this.showHeader = showHeader;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Composer cast on the next line runs before the switch, so a wrong first argument
        // fails with ClassCastException before any branch is taken.
        int mode = this.mode;
        Composer composer = (Composer) obj;
        switch (mode) {
            case 0: {
                ((Number) obj2).intValue();
                // OR-ing 1 guarantees the low bit is set on the first value, e.g. a stored 6
                // (binary 110) becomes 7 (binary 111) before g1.h_2.J is applied.
                int changed = g1.h_2.J(this.changedFlags | 1);
                // The second and third flag ints go through g1.h_2.J as stored, with no bit
                // forced.
                int changed1 = g1.h_2.J(this.changedFlags1);
                int changed2 = g1.h_2.J(this.changedFlags2);
                // The argument order must match ContinueWatchingScreen's parameter list exactly.
                // Many neighbouring parameters share a type such as Function1 or Function3, so
                // swapping two of them would still compile.
                ContinueWatchingKt.ContinueWatchingScreen(this.settings, this.stateB, this.state, this.model, this.stateC, this.extraState, this.extras, this.itemExtras, this.onSelect, this.onAction, this.onLayout, this.onScroll, this.isEnabled, this.onResize, this.onMeasure, this.onHover, this.onSwipe, this.onRelease, this.onKey, this.onFocus, this.onPrimary, this.onSecondary, this.onSetup, this.onRender, this.itemCount, this.onItemAction, this.onItemContent, this.showHeader, composer, changed, changed1, changed2, this.defaultFlags);
                return Unit.INSTANCE;
            }
            // Mode 1 repeats the mode 0 steps line for line.
            case 1: {
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(this.changedFlags | 1);
                int changed1 = g1.h_2.J(this.changedFlags1);
                int changed2 = g1.h_2.J(this.changedFlags2);
                ContinueWatchingKt.ContinueWatchingScreen(this.settings, this.stateB, this.state, this.model, this.stateC, this.extraState, this.extras, this.itemExtras, this.onSelect, this.onAction, this.onLayout, this.onScroll, this.isEnabled, this.onResize, this.onMeasure, this.onHover, this.onSwipe, this.onRelease, this.onKey, this.onFocus, this.onPrimary, this.onSecondary, this.onSetup, this.onRender, this.itemCount, this.onItemAction, this.onItemContent, this.showHeader, composer, changed, changed1, changed2, this.defaultFlags);
                return Unit.INSTANCE;
            }
            // Any mode other than 0 or 1 also repeats the same steps, so an unexpected mode value
            // still draws the screen instead of failing.
            default: {
                ((Number) obj2).intValue();
                int changed = g1.h_2.J(this.changedFlags | 1);
                int changed1 = g1.h_2.J(this.changedFlags1);
                int changed2 = g1.h_2.J(this.changedFlags2);
                // defaultFlags is forwarded as stored, unlike the three changed values computed
                // just above.
                ContinueWatchingKt.ContinueWatchingScreen(this.settings, this.stateB, this.state, this.model, this.stateC, this.extraState, this.extras, this.itemExtras, this.onSelect, this.onAction, this.onLayout, this.onScroll, this.isEnabled, this.onResize, this.onMeasure, this.onHover, this.onSwipe, this.onRelease, this.onKey, this.onFocus, this.onPrimary, this.onSecondary, this.onSetup, this.onRender, this.itemCount, this.onItemAction, this.onItemContent, this.showHeader, composer, changed, changed1, changed2, this.defaultFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
