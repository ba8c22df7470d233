package app.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

// Adjusts an integer state: step by one, move by ten within 0..100, or reset to zero.
public final class SeekStepLambda implements Function0 {
    public final int variant;
    public final g1.o1_2 state;

    public SeekStepLambda(int i, g1.o1_2 counterState) {
        this.variant = i;
        this.state = counterState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Variants 1 and 2 move by ten inside 0..100: 95 + 10 gives 100, and 5 - 10 gives 0.
        // Variants 3 and 4 reset to zero. Any other variant adds 1.
        switch (this.variant) {
            case 0:
                app.sync2.ComposeHelpers.increment(1, this.state);
                return Unit.INSTANCE;
            case 1:
                g1.o1_2 counterState = this.state;
                // Only the lower bound applies here, so a value above 100 stays above it: 150
                // becomes 140.
                counterState.i(RangesKt.coerceAtLeast(counterState.h() - 10, 0));
                return Unit.INSTANCE;
            case 2:
                g1.o1_2 counterState2 = this.state;
                counterState2.i(RangesKt.coerceAtMost(counterState2.h() + 10, 100));
                return Unit.INSTANCE;
            case 3:
                this.state.i(0);
                return Unit.INSTANCE;
            case 4:
                this.state.i(0);
                return Unit.INSTANCE;
            case 5:
                app.sync2.ComposeHelpers.increment(1, this.state);
                return Unit.INSTANCE;
            default:
                app.sync2.ComposeHelpers.increment(1, this.state);
                return Unit.INSTANCE;
        }
    }
}
