/*
 * Wraps one deferred call as a no-argument function. For kind 0, invoking it passes the stored
 * member, cast to MetaCastMember, to the stored owner function and returns Unit.
 */
package app.player;

import com.sysalin.tv.domain.model.MetaCastMember;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CastMemberAction implements Function0 {
    /**
     * When kind is 0, owner must be a Function1 that accepts a MetaCastMember, or invoke fails
     * with a ClassCastException.
     */
    public final Object owner;
    public final Object member;
    public final int kind;

    public CastMemberAction(Object obj, Object obj2, int i) {
        // The kind is fixed here and selects the branch that invoke runs.
        this.kind = i;
        this.owner = obj;
        this.member = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function1) this.owner).invoke((MetaCastMember) this.member);
                return Unit.INSTANCE;
            default:
                // The other kinds' call stands in left-out CastMemberActionPending.java.
                throw new kotlin.NotImplementedError("CastMemberAction kind " + this.kind + ": see CastMemberActionPending.java");
        }
    }
}
