/*
 * Captures every argument of Ranges.ActivePartyContent so the call can be replayed later as a
 * two-argument function that takes a Composer. The constructor stores its fourteen values
 * unchanged, and invoke passes them back in the same order, adding the Composer it receives and a
 * value derived from changed.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import party.ActiveParty;
import party.PartyMedia;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeActionLambda implements Function2 {
    public final ActiveParty party;
    public final PartyMedia media;
    public final boolean flag;
    public final Long longValue;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    public final Function0 fourthAction;
    public final Function0 fifthAction;
    public final Function1 firstHandler;
    public final Function1 secondHandler;
    public final Function1 thirdHandler;
    public final Modifier modifier;
    /**
     * Bit mask received at construction; invoke sets its lowest bit before handing it on, so 0
     * becomes 1 and 6 becomes 7.
     */
    public final int changed;

    public ComposeActionLambda(ActiveParty activeParty, PartyMedia partyMedia, boolean z, Long l, Function0 function0, Function0 function02, Function0 function03, Function0 function04, Function0 function05, Function1 function1, Function1 function12, Function1 function13, Modifier modifier2, int i) {
        this.party = activeParty;
        this.media = partyMedia;
        this.flag = z;
        this.longValue = l;
        this.firstAction = function0;
        this.secondAction = function02;
        this.thirdAction = function03;
        this.fourthAction = function04;
        this.fifthAction = function05;
        this.firstHandler = function1;
        this.secondHandler = function12;
        this.thirdHandler = function13;
        this.modifier = modifier2;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.changed;
        // The first argument must be a Composer, or the cast throws ClassCastException, and the
        // second argument is ignored. The argument order must match ActivePartyContent's parameter
        // list, since several neighbours share the type Function0 and a swap would still compile.
        Ranges.ActivePartyContent(this.party, this.media, this.flag, this.longValue, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, this.fifthAction, this.firstHandler, this.secondHandler, this.thirdHandler, this.modifier, (Composer) obj, g1.h_2.J(i | 1));
        return Unit.INSTANCE;
    }
}
