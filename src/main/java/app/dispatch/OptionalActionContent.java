/*
 * Captures a party, a member, a packed color, a click callback and an optional Long, and on each
 * invocation as content hands all five to Ranges.MemberRow together, ignoring the composer.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import party.ActiveParty;
import party.PartyMember;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Repeats the MemberRow call. since is a boxed Long and may be null, and it is passed on as is.
 */
public final class OptionalActionContent implements Function2 {

    public final ActiveParty party;

    public final PartyMember member;

    /**
     * A primitive long, so unlike since it can never be null.
     */
    public final long color;

    /**
     * Not invoked by this class, only forwarded to MemberRow.
     */
    public final Function0 onClick;

    public final Long since;

    public OptionalActionContent(ActiveParty party, PartyMember member, long color, Function0 onClick, Long since, int changed) {
        this.party = party;
        this.member = member;
        this.color = color;
        this.onClick = onClick;
        this.since = since;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Flags here derive from the constant 1, not from the changed argument given to the
        // constructor.
        int flags = g1.h_2.J(1);
        Ranges.MemberRow(this.party, this.member, this.color, this.onClick, this.since);
        return Unit.INSTANCE;
    }
}
