/*
 * Moves a captured int by one step, down for id 0 and up for any other id, within a limit. It
 * reports the new value through onValueChange only when that value differs from the old one.
 */
package app.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class StepClamp implements Function0 {
    public final int classId;
    /**
     * Captured at construction and never updated, so invoking the same instance twice starts from
     * the same value. A new instance is needed after each change.
     */
    public final int value;
    public final int step;
    public final int limit;
    public final Function1 onValueChange;

    public StepClamp(int value, int step, int limit, Function1 function1, int i) {
        this.classId = i;
        this.value = value;
        this.step = step;
        this.limit = limit;
        this.onValueChange = function1;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // Step down, not below the limit
                int current = this.value;
                // With value 5, step 2 and limit 0 this gives 3. With value 1 it gives 0, and with
                // value 0 it stays 0 and no callback fires.
                int iCoerceAtLeast = RangesKt.coerceAtLeast(current - this.step, this.limit);
                if (iCoerceAtLeast != current) {
                    Integer numValueOf = Integer.valueOf(iCoerceAtLeast);
                    this.onValueChange.invoke(numValueOf);
                }
                return Unit.INSTANCE;
            default:
                // Step up, not above the limit
                int current2 = this.value;
                // With value 9, step 2 and limit 10, the sum 11 is clamped to 10. With value 10
                // nothing is reported.
                int iCoerceAtMost = RangesKt.coerceAtMost(this.step + current2, this.limit);
                if (iCoerceAtMost != current2) {
                    Integer numValueOf2 = Integer.valueOf(iCoerceAtMost);
                    this.onValueChange.invoke(numValueOf2);
                }
                return Unit.INSTANCE;
        }
    }
}
