/*
 * Calls PosterCard again with the values captured at construction, adding the composer passed to
 * invoke and one bit set computed from a fixed literal. The constructor stores each argument in a
 * public final field. invoke reads the fields back in PosterCard's parameter order, from
 * catalogGroup first to values4 last. Many fields match HomeRowsRestart in name, type and relative
 * order, such as flag1 to flag8, trailerPlaybackTarget and cardStyle. This call, however, passes a
 * single bit set rather than four.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusRequester;
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle;
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class PosterCardRestart implements Function2 {
    /**
     * The first argument to PosterCard; it is forwarded as given with no null check.
     */
    public final CatalogGroup catalogGroup;
    public final Function0 action1;
    public final FocusRequester focusRequester;
    public final State state1;
    public final float size1;
    /**
     * Typed as the z.c_2 interface that DeadZoneFlingBehavior implements; it is only stored and
     * forwarded.
     */
    public final z.c_2 scrollSpec;
    /**
     * rowIndex and rowKey are fixed per instance, so cards for different rows need separate
     * instances.
     */
    public final int rowIndex;
    public final String rowKey;
    /**
     * values1 to values3 share the kb.q_2 type with values4. values4 alone sits at the end of the
     * list, after state7, so moving it among the others changes which value PosterCard receives.
     */
    public final kb.q_2 values1;
    public final kb.q_2 values2;
    public final kb.q_2 values3;
    /**
     * State fields hand PosterCard the holder, so it reads values current when it runs; the floats
     * and booleans stay as captured.
     */
    public final State state2;
    public final State state3;
    public final State state4;
    public final Function0 action2;
    public final Function3 content1;
    public final boolean flag1;
    public final boolean flag2;
    public final boolean flag3;
    public final float size2;
    public final boolean flag4;
    public final boolean flag5;
    public final boolean flag6;
    public final FocusedPosterTrailerPlaybackTarget trailerPlaybackTarget;
    public final State state5;
    public final Function0 action3;
    public final Function0 action4;
    public final float size3;
    public final float size4;
    public final float size5;
    public final float size6;
    public final float size7;
    public final float size8;
    /**
     * flag7 and flag8 come just before cardStyle, matching HomeRowsRestart, where the same pair
     * precedes cardStyle.
     */
    public final boolean flag7;
    public final boolean flag8;
    public final ContinueWatchingCardStyle cardStyle;
    public final float size9;
    /**
     * callback1 to callback3 are three Function1 values in a row, and callback5 and callback6
     * follow callback4, so each one keeps its place only by position.
     */
    public final Function1 callback1;
    public final Function1 callback2;
    public final Function1 callback3;
    public final Function2 callback4;
    public final Function1 callback5;
    public final Function1 callback6;
    public final State state6;
    public final Function1 callback7;
    public final Function3 content2;
    public final Function2 callback8;
    public final Function3 content3;
    public final Function0 action5;
    public final Function1 callback9;
    public final State state7;
    public final kb.q_2 values4;

    /**
     * Arguments are stored one to one without checks. Neighbouring parameters often share a type,
     * so a swap compiles silently.
     */
    public PosterCardRestart(CatalogGroup catalogGroup, Function0 action1, FocusRequester focusRequester,
            State state1, float size1, z.c_2 scrollSpec, int rowIndex, String rowKey, kb.q_2 values1,
            kb.q_2 values2, kb.q_2 values3, State state2, State state3, State state4, Function0 action2,
            Function3 content1, boolean flag1, boolean flag2, boolean flag3, float size2, boolean flag4,
            boolean flag5, boolean flag6, FocusedPosterTrailerPlaybackTarget trailerPlaybackTarget, State state5,
            Function0 action3, Function0 action4, float size3, float size4, float size5, float size6, float size7,
            float size8, boolean flag7, boolean flag8, ContinueWatchingCardStyle cardStyle, float size9,
            Function1 callback1, Function1 callback2, Function1 callback3, Function2 callback4, Function1 callback5,
            Function1 callback6, State state6, Function1 callback7, Function3 content2, Function2 callback8,
            Function3 content3, Function0 action5, Function1 callback9, State state7, kb.q_2 values4,
            int changed) {
        this.catalogGroup = catalogGroup;
        this.action1 = action1;
        this.focusRequester = focusRequester;
        this.state1 = state1;
        this.size1 = size1;
        this.scrollSpec = scrollSpec;
        this.rowIndex = rowIndex;
        this.rowKey = rowKey;
        this.values1 = values1;
        this.values2 = values2;
        this.values3 = values3;
        this.state2 = state2;
        this.state3 = state3;
        this.state4 = state4;
        this.action2 = action2;
        this.content1 = content1;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.size2 = size2;
        this.flag4 = flag4;
        this.flag5 = flag5;
        this.flag6 = flag6;
        this.trailerPlaybackTarget = trailerPlaybackTarget;
        this.state5 = state5;
        this.action3 = action3;
        this.action4 = action4;
        this.size3 = size3;
        this.size4 = size4;
        this.size5 = size5;
        this.size6 = size6;
        this.size7 = size7;
        this.size8 = size8;
        this.flag7 = flag7;
        this.flag8 = flag8;
        this.cardStyle = cardStyle;
        this.size9 = size9;
        this.callback1 = callback1;
        this.callback2 = callback2;
        this.callback3 = callback3;
        this.callback4 = callback4;
        this.callback5 = callback5;
        this.callback6 = callback6;
        this.state6 = state6;
        this.callback7 = callback7;
        this.content2 = content2;
        this.callback8 = callback8;
        this.content3 = content3;
        this.action5 = action5;
        this.callback9 = callback9;
        this.state7 = state7;
        this.values4 = values4;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // composerArg must be a Composer, or this cast throws. changedArg is not read.
        Composer composer = (Composer) composerArg;
        // The bit set comes from the constant 24577 passed through J, not from a stored field, so
        // each invocation gives PosterCard the same value.
        int updatedChanged = g1.h_2.J(24577);
        // The composer follows values4 and the bit set comes last, matching PosterCard's
        // signature.
        PosterCardKt.PosterCard(this.catalogGroup, this.action1, this.focusRequester, this.state1, this.size1,
                this.scrollSpec, this.rowIndex, this.rowKey, this.values1, this.values2, this.values3, this.state2,
                this.state3, this.state4, this.action2, this.content1, this.flag1, this.flag2, this.flag3, this.size2,
                this.flag4, this.flag5, this.flag6, this.trailerPlaybackTarget, this.state5, this.action3,
                this.action4, this.size3, this.size4, this.size5, this.size6, this.size7, this.size8, this.flag7,
                this.flag8, this.cardStyle, this.size9, this.callback1, this.callback2, this.callback3,
                this.callback4, this.callback5, this.callback6, this.state6, this.callback7, this.content2,
                this.callback8, this.content3, this.action5, this.callback9, this.state7, this.values4, composer,
                updatedChanged);
        // Returns Unit regardless of what PosterCard does; exceptions thrown by PosterCard
        // propagate.
        return Unit.INSTANCE;
    }
}
