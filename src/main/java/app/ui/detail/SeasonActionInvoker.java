/*
 * Zero-argument action whose $actionKind picks one of three branches. Kind 0 passes -1 to
 * $selectedMonth.i and sends AdvanceCommentOverlayEvent(-1). Kind 1 passes 1 and sends
 * AdvanceCommentOverlayEvent(1). Any other kind passes 0 and sends ClearSeasonMark. In each branch
 * the value is written before the event is dispatched.
 */
package app.ui.detail;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Click action that stores a direction and dispatches the matching event
 * to the view model; the kind selects which one.
 */
public final class SeasonActionInvoker implements Function0 {
    public final int $actionKind;
    public final MetaDetailsViewModel $seasonViewModel;
    public final g1.o1_2 $selectedMonth;

    /**
     * The kind comes last in the argument list though it is stored first. Callers pass the view
     * model, then the holder, then the kind.
     */
    public SeasonActionInvoker(MetaDetailsViewModel metaDetailsViewModel, g1.o1_2 selectedMonth, int i) {
        this.$actionKind = i;
        this.$seasonViewModel = metaDetailsViewModel;
        this.$selectedMonth = selectedMonth;
    }

    @Override
    public final Object invoke() {
        // Every int outside 0 and 1, negative values included, takes the default branch.
        switch (this.$actionKind) {
            case 0:
                {
                    this.$selectedMonth.i(-1);
                    AdvanceCommentOverlayEvent event = new AdvanceCommentOverlayEvent(-1);
                    this.$seasonViewModel.onEvent(event);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    this.$selectedMonth.i(1);
                    AdvanceCommentOverlayEvent event = new AdvanceCommentOverlayEvent(1);
                    this.$seasonViewModel.onEvent(event);
                    return Unit.INSTANCE;
                }
            default:
                {
                    this.$selectedMonth.i(0);
                    ClearSeasonMark event = ClearSeasonMark.INSTANCE;
                    this.$seasonViewModel.onEvent(event);
                    return Unit.INSTANCE;
                }
        }
    }
}
