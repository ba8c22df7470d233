/*
 * Turns an ActiveParty into a no-argument callback: each invoke reads the party's current state
 * and hands one value, chosen by $id, to the stored Function1.
 */
package app.dispatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import party.ActiveParty;

public final class BooleanStateCallback implements Function0 {
    public final int $id;
    public final Function1 $action;
    public final ActiveParty $this_apply;

    public BooleanStateCallback(Function1 action, ActiveParty party, int id) {
        this.$id = id;
        this.$action = action;
        this.$this_apply = party;
    }

    @Override
    public final Object invoke() {
        // Fields are read at call time, so every call sees the latest state. Ids 0 and 1 pass the
        // negated flag, so an isActive of true is passed as false. Any other id passes media
        // unchanged.
        switch (this.$id) {
            case 0:
                this.$action.invoke(Boolean.valueOf(!this.$this_apply.isActive));
                return Unit.INSTANCE;
            case 1:
                this.$action.invoke(Boolean.valueOf(!this.$this_apply.isReady));
                return Unit.INSTANCE;
            default:
                this.$action.invoke(this.$this_apply.media);
                return Unit.INSTANCE;
        }
    }
}
