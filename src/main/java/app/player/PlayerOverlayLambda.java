/*
 * Replays one of two overlay composables. Mode 1 forwards ten stored values to
 * ComposeScreenHelpers.overlayContent. Mode 0 builds a full-width column itself: it gets a
 * BoundsOffsetListener from the composer, building a new one from scale and the g1.n1_2 state when
 * needed, and attaches it to the modifier. It then emits the layout node and places
 * PlayerOverlayKt.drawProgressSection inside it with the view model, the PlayerUiState progress
 * state, and the stored focus requesters and callbacks. The Object slots hold different types per
 * mode; onThird, for example, is a FocusRequester in mode 0 and a Function1 in mode 1.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlayerOverlayLambda implements Function2 {
    public final int mode;
    public final float scale;
    public final Object state;
    public final Object playerState;
    public final Object controls;
    public final FocusRequester onFirst;
    public final FocusRequester onSecond;
    public final Object onThird;
    public final Function0 onFourth;
    public final Function0 onFifth;
    public final Function0 onSixth;

    /**
     * Mode 1 stores the title in state, a second String in playerState and the subtitle in
     * controls. These field names fit the mode 0 contents, not these values.
     */
    public PlayerOverlayLambda(String state, Function0 onFourth, Function0 onFifth, float scale, Function0 onSixth, FocusRequester onFirst, FocusRequester onSecond, String playerState, String controls, Function1 onThird, int changed) {
        this.mode = 1;
        this.state = state;
        this.onFourth = onFourth;
        this.onFifth = onFifth;
        this.scale = scale;
        this.onSixth = onSixth;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.playerState = playerState;
        this.controls = controls;
        this.onThird = onThird;
    }

    /**
     * Mode 0 keeps three focus requesters in onFirst, onSecond and onThird and three callbacks in
     * onFourth to onSixth. All six are forwarded to drawProgressSection in that order.
     */
    public PlayerOverlayLambda(float scale, g1.n1_2 state, PlayerViewModel2 playerState, PlayerUiState controls, FocusRequester onFirst, FocusRequester onSecond, FocusRequester onThird, Function0 onFourth, Function0 onFifth, Function0 onSixth) {
        this.mode = 0;
        this.scale = scale;
        this.state = state;
        this.playerState = playerState;
        this.controls = controls;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.onThird = onThird;
        this.onFourth = onFourth;
        this.onFifth = onFifth;
        this.onSixth = onSixth;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0: {
                g1.n1_2 floatState = (g1.n1_2) this.state;
                PlayerViewModel2 playerViewModel = (PlayerViewModel2) this.playerState;
                PlayerUiState playerUiState = (PlayerUiState) this.controls;
                FocusRequester requester = (FocusRequester) this.onThird;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                // Only the low two bits of changed decide this. changed 2 gives false, while 0, 1
                // or 3 give true; forceFlag is bit 0, so 3 yields forceFlag 1.
                boolean shouldCompose = (changed & 3) != 2;
                int forceFlag = changed & 1;
                g1.k0_2 composerImpl = (g1.k0_2) composer;
                if (composerImpl.U(forceFlag, shouldCompose)) {
                    Modifier fillWidth = androidx.compose.foundation.layout.b_2.f(w1.n_2.b, 1.0F);
                    float f2 = this.scale;
                    boolean scaleChanged = composerImpl.c(f2);
                    Object passInfo = composerImpl.R();
                    // A new listener is made when composerImpl.c(scale) returns true or when R()
                    // returns g1.m_2.a, and it is then handed to o0. Otherwise the object R()
                    // returned is reused as the layout callback.
                    if (scaleChanged || passInfo == g1.m_2.a) {
                        passInfo = new BoundsOffsetListener(f2, floatState, 1);
                        composerImpl.o0(passInfo);
                    }
                    Modifier layoutWithMeasure = u2.d0_2.l(fillWidth, (Function1) passInfo);
                    d0.a0 columnMeasurePolicy = d0.y_2.a(d0.i_2.c, w1.b_2.m, composer, 0);
                    // The key is the hash of the long field T. It is written further down through
                    // g1.h_2.F with w2.i_2.g.
                    int key = Long.hashCode(composerImpl.T);
                    CompositionLocalMap compositionLocals = composerImpl.l();
                    Modifier modifier = w1.a_2.c(composer, layoutWithMeasure);
                    w2.h_2 nodeFactory = w2.i_2.b;
                    composerImpl.h0();
                    // Either k(nodeFactory) or r0() runs depending on S. The g1.h_2 property calls
                    // and the progress section must come after whichever one ran, with p(true)
                    // last.
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory);
                    } else {
                        composerImpl.r0();
                    }
                    g1.h_2.F(composer, columnMeasurePolicy, w2.i_2.f);
                    g1.h_2.F(composer, compositionLocals, w2.i_2.e);
                    g1.h_2.F(composer, key, w2.i_2.g);
                    g1.h_2.y(composer, w2.i_2.h);
                    g1.h_2.F(composer, modifier, w2.i_2.d);
                    PlayerOverlayKt.drawProgressSection(playerViewModel, playerUiState.progressState, this.onFirst, this.onSecond, requester, this.onFourth, this.onFifth, this.onSixth, composer, 0);
                    composerImpl.p(true);
                } else {
                    composerImpl.X();
                }
                return Unit.INSTANCE;
            }
            default: {
                String title = (String) this.state;
                String modifier = (String) this.playerState;
                String subtitle = (String) this.controls;
                Function1 onValueChange = (Function1) this.onThird;
                Composer composer3 = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // The changed value passed to overlayContent is a fixed constant run through
                // g1.h_2.J, independent of changedArg.
                int changed = g1.h_2.J(113246209);
                ComposeScreenHelpers.overlayContent(title, this.onFourth, this.onFifth, this.scale, this.onSixth, this.onFirst, this.onSecond, modifier, subtitle, onValueChange, composer3, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
