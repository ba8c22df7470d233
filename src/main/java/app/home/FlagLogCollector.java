/*
 * Forwards each boolean a flow emits to U on the object in holder.a, as the string "true" or
 * "false". The key is HomeScrolling for variant 0 and HeroEnriching for any other variant. Emitted
 * values must be Booleans or the cast throws, and nothing is forwarded while holder.a is null.
 */
package app.home;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class FlagLogCollector implements FlowCollector {
    public final int variant;
    public final l5.j_2 holder;

    public FlagLogCollector(l5.j_2 holder, int variant) {
        this.variant = variant;
        this.holder = holder;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (variant) {
            case 0:
                {
                    boolean booleanValue = (Boolean) value;
                    // holder.a is read anew on every emission, so a value set later is used from
                    // the next emission on.
                    l7.y1_2 reporter = holder.a;
                    if (reporter != null) {
                        reporter.U("HomeScrolling", String.valueOf(booleanValue));
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    boolean booleanValue = (Boolean) value;
                    l7.y1_2 reporter = holder.a;
                    if (reporter != null) {
                        reporter.U("HeroEnriching", String.valueOf(booleanValue));
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
