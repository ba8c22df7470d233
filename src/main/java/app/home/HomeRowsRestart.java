/*
 * Calls HomeRows again with the exact values captured at construction, inserting the composer
 * passed to invoke and four bit sets derived from the stored changed fields. The constructor
 * copies its arguments into public final fields one to one, and invoke reads them back in the same
 * sequence. The field list, the constructor and the call therefore all follow HomeRows' parameter
 * order. State fields are handed over as holders, so HomeRows reads their contents at the time it
 * runs. The float, boolean and int fields stay as they were when the instance was built.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle;
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class HomeRowsRestart implements Function2 {
    /**
     * Field order follows the HomeRows parameter list. Many neighbouring fields share a type
     * (Function1, float, boolean, State), so swapping two of them still compiles but silently
     * passes the wrong value.
     */
    public final State state1;
    public final kb.o_2 rows;
    /**
     * Has the same f0.i0_2 type as the list state whose check lets DeadZoneFlingBehavior return
     * backward distances. Here it is only stored and forwarded.
     */
    public final f0.i0_2 listState;
    /**
     * values1 to values3 are three kb.q_2 values in a row. PosterCardRestart takes three kb.q_2
     * values in the same run after its rowKey, plus a fourth at the end.
     */
    public final kb.q_2 values1;
    public final kb.q_2 values2;
    public final kb.q_2 values3;
    public final CatalogFocusState focusState;
    /**
     * Each State field keeps the holder itself, so HomeRows reads the value current at the moment
     * it runs rather than the value at construction.
     */
    public final State state2;
    public final State state3;
    public final State state4;
    public final Function1 callback1;
    public final FocusRequester focusRequester;
    /**
     * size1 and size2 are plain floats fixed at construction, so different values need a new
     * instance.
     */
    public final float size1;
    public final float size2;
    public final Function0 action1;
    /**
     * Typed as the z.c_2 interface that DeadZoneFlingBehavior implements, so that wrapper fits
     * here. This class never calls it.
     */
    public final z.c_2 scrollSpec;
    public final Function3 content1;
    public final Function3 content2;
    public final Function2 callback2;
    public final Function3 content3;
    public final Function1 callback3;
    public final Function1 callback4;
    public final Function1 callback5;
    public final Function0 action2;
    public final Function1 callback6;
    public final Function1 callback7;
    public final Function2 callback8;
    public final Function1 callback9;
    public final Function1 callback10;
    public final State state5;
    /**
     * entries1 and entries2 are the only kb.p_2 values and sit directly before flag1, so their
     * order decides which one reaches which HomeRows parameter.
     */
    public final kb.p_2 entries1;
    public final kb.p_2 entries2;
    public final boolean flag1;
    public final boolean flag2;
    public final boolean flag3;
    public final float size3;
    public final boolean flag4;
    public final boolean flag5;
    public final boolean flag6;
    /**
     * Forwarded as given; this class never checks it for null.
     */
    public final FocusedPosterTrailerPlaybackTarget trailerPlaybackTarget;
    public final State state6;
    /**
     * action3 and action4 are Function0 values in adjacent positions, as in PosterCardRestart, so
     * they can be swapped without any compile error.
     */
    public final Function0 action3;
    public final Function0 action4;
    public final float size4;
    public final float size5;
    public final float size6;
    public final float size7;
    public final float size8;
    public final float size9;
    public final boolean flag7;
    public final boolean flag8;
    /**
     * Placed between flag8 and size10, as in PosterCardRestart, where cardStyle also follows flag8
     * and precedes a size field.
     */
    public final ContinueWatchingCardStyle cardStyle;
    public final float size10;
    public final State state7;
    public final State state8;
    public final State state9;
    public final Function0 action5;
    public final Function1 callback11;
    public final Function1 callback12;
    public final State state10;
    public final Function1 callback13;
    public final Function1 callback14;
    public final State state11;
    public final Function1 callback15;
    public final State state12;
    public final Function1 callback16;
    public final State state13;
    public final Function1 callback17;
    public final Function1 callback18;
    /**
     * flag9 stands apart from flag1 to flag8 and goes to HomeRows just before modifier.
     */
    public final boolean flag9;
    /**
     * This is the last value argument, directly before the composer in the call.
     */
    public final Modifier modifier;
    /**
     * Only this first bit set has its low bit forced on in invoke; changed1 to changed3 pass
     * through J as stored.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int changed3;

    /**
     * No argument is validated or transformed. The four int bit sets come after modifier and are
     * kept only for invoke.
     */
    public HomeRowsRestart(State state1, kb.o_2 rows, f0.i0_2 listState, kb.q_2 values1, kb.q_2 values2,
            kb.q_2 values3, CatalogFocusState focusState, State state2, State state3, State state4,
            Function1 callback1, FocusRequester focusRequester, float size1, float size2, Function0 action1,
            z.c_2 scrollSpec, Function3 content1, Function3 content2, Function2 callback2, Function3 content3,
            Function1 callback3, Function1 callback4, Function1 callback5, Function0 action2, Function1 callback6,
            Function1 callback7, Function2 callback8, Function1 callback9, Function1 callback10, State state5,
            kb.p_2 entries1, kb.p_2 entries2, boolean flag1, boolean flag2, boolean flag3, float size3,
            boolean flag4, boolean flag5, boolean flag6, FocusedPosterTrailerPlaybackTarget trailerPlaybackTarget,
            State state6, Function0 action3, Function0 action4, float size4, float size5, float size6, float size7,
            float size8, float size9, boolean flag7, boolean flag8, ContinueWatchingCardStyle cardStyle,
            float size10, State state7, State state8, State state9, Function0 action5, Function1 callback11,
            Function1 callback12, State state10, Function1 callback13, Function1 callback14, State state11,
            Function1 callback15, State state12, Function1 callback16, State state13, Function1 callback17,
            Function1 callback18, boolean flag9, Modifier modifier, int changed, int changed1, int changed2,
            int changed3) {
        this.state1 = state1;
        this.rows = rows;
        this.listState = listState;
        this.values1 = values1;
        this.values2 = values2;
        this.values3 = values3;
        this.focusState = focusState;
        this.state2 = state2;
        this.state3 = state3;
        this.state4 = state4;
        this.callback1 = callback1;
        this.focusRequester = focusRequester;
        this.size1 = size1;
        this.size2 = size2;
        this.action1 = action1;
        this.scrollSpec = scrollSpec;
        this.content1 = content1;
        this.content2 = content2;
        this.callback2 = callback2;
        this.content3 = content3;
        this.callback3 = callback3;
        this.callback4 = callback4;
        this.callback5 = callback5;
        this.action2 = action2;
        this.callback6 = callback6;
        this.callback7 = callback7;
        this.callback8 = callback8;
        this.callback9 = callback9;
        this.callback10 = callback10;
        this.state5 = state5;
        this.entries1 = entries1;
        this.entries2 = entries2;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.size3 = size3;
        this.flag4 = flag4;
        this.flag5 = flag5;
        this.flag6 = flag6;
        this.trailerPlaybackTarget = trailerPlaybackTarget;
        this.state6 = state6;
        this.action3 = action3;
        this.action4 = action4;
        this.size4 = size4;
        this.size5 = size5;
        this.size6 = size6;
        this.size7 = size7;
        this.size8 = size8;
        this.size9 = size9;
        this.flag7 = flag7;
        this.flag8 = flag8;
        this.cardStyle = cardStyle;
        this.size10 = size10;
        this.state7 = state7;
        this.state8 = state8;
        this.state9 = state9;
        this.action5 = action5;
        this.callback11 = callback11;
        this.callback12 = callback12;
        this.state10 = state10;
        this.callback13 = callback13;
        this.callback14 = callback14;
        this.state11 = state11;
        this.callback15 = callback15;
        this.state12 = state12;
        this.callback16 = callback16;
        this.state13 = state13;
        this.callback17 = callback17;
        this.callback18 = callback18;
        this.flag9 = flag9;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.changed3 = changed3;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // composerArg must be a Composer, or this cast throws ClassCastException. changedArg is not
        // read; the bit sets come from the captured fields.
        Composer composer = (Composer) composerArg;
        // Setting bit 0 before J is applied maps changed 0 to 1 and 8 to 9, and leaves 9
        // unchanged.
        int updatedChanged = g1.h_2.J(this.changed | 1);
        int updatedChanged1 = g1.h_2.J(this.changed1);
        int updatedChanged2 = g1.h_2.J(this.changed2);
        int updatedChanged3 = g1.h_2.J(this.changed3);
        // The composer goes after modifier and before the four derived bit sets. Moving a field in
        // the list or in this call without changing the other makes neighbouring values of the
        // same type land in each other's slots.
        HomeRowsKt.HomeRows(this.state1, this.rows, this.listState, this.values1, this.values2, this.values3,
                this.focusState, this.state2, this.state3, this.state4, this.callback1, this.focusRequester,
                this.size1, this.size2, this.action1, this.scrollSpec, this.content1, this.content2, this.callback2,
                this.content3, this.callback3, this.callback4, this.callback5, this.action2, this.callback6,
                this.callback7, this.callback8, this.callback9, this.callback10, this.state5, this.entries1,
                this.entries2, this.flag1, this.flag2, this.flag3, this.size3, this.flag4, this.flag5, this.flag6,
                this.trailerPlaybackTarget, this.state6, this.action3, this.action4, this.size4, this.size5,
                this.size6, this.size7, this.size8, this.size9, this.flag7, this.flag8, this.cardStyle, this.size10,
                this.state7, this.state8, this.state9, this.action5, this.callback11, this.callback12, this.state10,
                this.callback13, this.callback14, this.state11, this.callback15, this.state12, this.callback16,
                this.state13, this.callback17, this.callback18, this.flag9, this.modifier, composer, updatedChanged,
                updatedChanged1, updatedChanged2, updatedChanged3);
        // Returns Unit whatever HomeRows does; an exception thrown by HomeRows propagates out of
        // invoke.
        return Unit.INSTANCE;
    }
}
