/*
 * Content lambda for Ranges.MemberAvatar: it keeps a member, modifier, size, KeyEventAction,
 * packed color and the changed and defaults words, and on invoke forwards all of them together
 * with the composer.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import party.PartyMember;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StyledContent implements Function2 {

    public final PartyMember member;

    public final Modifier modifier;

    public final float size;

    public final KeyEventAction action;

    public final long color;

    public final int changed;

    public final int defaults;

    public StyledContent(PartyMember member, Modifier modifier, float size, KeyEventAction action, long color, int changed, int defaults) {
        this.member = member;
        this.modifier = modifier;
        this.size = size;
        this.action = action;
        this.color = color;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is forced on, so changed 2 becomes 3; defaults, unlike changed, reaches
        // MemberAvatar exactly as it was captured.
        int flags = g1.h_2.J(this.changed | 1);
        Ranges.MemberAvatar(this.member, this.modifier, this.size, this.action, this.color, composer, flags, this.defaults);
        return Unit.INSTANCE;
    }
}
