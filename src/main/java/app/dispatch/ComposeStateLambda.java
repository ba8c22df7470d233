/*
 * Holds the eighteen inputs of Ranges.PartyScreenContent and replays that call when invoked with a
 * Composer. The inputs are the screen state, profile, media, three flags, seven Function0
 * callbacks, three Function1 handlers, a Long and a Modifier. There is no kind switch: the
 * constructor only copies, and invoke forwards the fields in declaration order.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import party.PartyMedia;
import party.PartyProfile;
import party.GardaNiaState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeStateLambda implements Function2 {
    public final GardaNiaState uiState;
    public final PartyProfile profile;
    public final PartyMedia media;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    public final Function0 fourthAction;
    public final Function0 fifthAction;
    public final Function1 firstHandler;
    public final Function1 secondHandler;
    public final Function1 thirdHandler;
    /**
     * A nullable Long placed between the handlers and the last two actions; its position in the
     * call must match the target's parameter list.
     */
    public final Long longValue;
    /**
     * sixthAction and seventhAction come after longValue in both the constructor and the call, not
     * next to the first five actions.
     */
    public final Function0 sixthAction;
    public final Function0 seventhAction;
    public final Modifier modifier;

    public ComposeStateLambda(GardaNiaState gardaNiaState, PartyProfile partyProfile, PartyMedia partyMedia, boolean z, boolean z2, boolean z3, Function0 function0, Function0 function02, Function0 function03, Function0 function04, Function0 function05, Function1 function1, Function1 function12, Function1 function13, Long l, Function0 function06, Function0 function07, Modifier modifier2, int flags) {
        this.uiState = gardaNiaState;
        this.profile = partyProfile;
        this.media = partyMedia;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.thirdFlag = z3;
        this.firstAction = function0;
        this.secondAction = function02;
        this.thirdAction = function03;
        this.fourthAction = function04;
        this.fifthAction = function05;
        this.firstHandler = function1;
        this.secondHandler = function12;
        this.thirdHandler = function13;
        this.longValue = l;
        this.sixthAction = function06;
        this.seventhAction = function07;
        this.modifier = modifier2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any first argument other than a Composer fails with ClassCastException, and the second
        // argument is ignored. The value handed to g1.h_2.J is the constant 1, not a stored field.
        Ranges.PartyScreenContent(this.uiState, this.profile, this.media, this.firstFlag, this.secondFlag, this.thirdFlag, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, this.fifthAction, this.firstHandler, this.secondHandler, this.thirdHandler, this.longValue, this.sixthAction, this.seventhAction, this.modifier, (Composer) obj, g1.h_2.J(1));
        return Unit.INSTANCE;
    }
}
