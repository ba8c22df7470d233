/*
 * Deferred click that hands the stored cast member to onMember and returns Unit. Both switch
 * branches do the same thing, so kind has no effect on the result, and a null member is passed on
 * unchanged.
 */
package app.ui.detail;

import com.sysalin.tv.domain.model.MetaCastMember;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MemberClickAction implements Function0 {
    public final int kind;
    public final Function1 onMember;
    public final MetaCastMember member;

    public MemberClickAction(Function1 onMember, MetaCastMember member, int i) {
        this.kind = i;
        this.onMember = onMember;
        this.member = member;
    }

    @Override
    public final Object invoke() {
        Function1 callback = this.onMember;
        switch (this.kind) {
            case 0:
                callback.invoke(this.member);
                return Unit.INSTANCE;
            default:
                callback.invoke(this.member);
                return Unit.INSTANCE;
        }
    }
}
