/*
 * Holds a fixed set of controls-panel inputs and forwards all of them unchanged to
 * RatingIcons.ControlsContent when invoked with a Composer. Both variant values lead to the same
 * call, so the variant never changes the output. The second invoke argument is unboxed but not
 * used, and the callee's last argument is always g1.h_2.J(27649).
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ControlsContentLambda implements Function2 {
    /**
     * Set by the caller but read only by the switch, whose two branches make the same call, so any
     * value gives the same output.
     */
    public final int variant;
    public final SkipMarkerState $stateOne;
    public final String $state;
    public final boolean $isVisible;
    public final FocusRequester $stateTwo;
    public final FocusRequester $playPauseFocus;
    public final Function0 $rewindFocus;
    public final Function0 $forwardFocus;
    public final Function0 $config;
    public final Function1 $nextFocus;
    public final Function1 $speedFocus;
    public final Function1 $qualityFocus;
    public final Function0 $markFiveFocus;
    public final Function0 $difficultyFocus;
    public final Function0 $subtitleFocus;
    public final Function0 $zoomFocus;
    public final List $addFocus;
    public final Modifier $state2;

    /**
     * Each argument lands in the field of matching position, and invoke passes the fields on in
     * that same sequence. Reordering parameters here without also changing invoke would silently
     * move values between slots of the same type.
     */
    public ControlsContentLambda(SkipMarkerState skipMarkerState, String str, boolean z, FocusRequester focusRequester, FocusRequester focusRequester2, Function0 function0, Function0 function02, Function0 function03, Function1 function1, Function1 function12, Function1 function13, Function0 function04, Function0 function05, Function0 function06, Function0 function07, List list, Modifier modifier, int flags, int variant) {
        this.variant = variant;
        this.$stateOne = skipMarkerState;
        this.$state = str;
        this.$isVisible = z;
        this.$stateTwo = focusRequester;
        this.$playPauseFocus = focusRequester2;
        this.$rewindFocus = function0;
        this.$forwardFocus = function02;
        this.$config = function03;
        this.$nextFocus = function1;
        this.$speedFocus = function12;
        this.$qualityFocus = function13;
        this.$markFiveFocus = function04;
        this.$difficultyFocus = function05;
        this.$subtitleFocus = function06;
        this.$zoomFocus = function07;
        this.$addFocus = list;
        this.$state2 = modifier;
    }

    /**
     * Expects a Composer first and a boxed int second. The int is unboxed and then dropped, so
     * nothing from the caller's second argument reaches ControlsContent.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // A first argument that is not a Composer fails here with ClassCastException,
                // before ControlsContent is reached; a second argument that is not a Number fails
                // the same way on the next line.
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Many neighbouring arguments share a type: two FocusRequester, then runs of Function0 and
                // Function1. The order must match ControlsContent's parameters exactly, because a
                // swap still compiles.
                RatingIcons.ControlsContent(this.$stateOne, this.$state, this.$isVisible, this.$stateTwo, this.$playPauseFocus, this.$rewindFocus, this.$forwardFocus, this.$config, this.$nextFocus, this.$speedFocus, this.$qualityFocus, this.$markFiveFocus, this.$difficultyFocus, this.$subtitleFocus, this.$zoomFocus, this.$addFocus, this.$state2, composer, g1.h_2.J(27649));
                return Unit.INSTANCE;
            default:
                // Repeats the case 0 path exactly; an edit to one branch has to be copied to the
                // other to keep the variants equal.
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                RatingIcons.ControlsContent(this.$stateOne, this.$state, this.$isVisible, this.$stateTwo, this.$playPauseFocus, this.$rewindFocus, this.$forwardFocus, this.$config, this.$nextFocus, this.$speedFocus, this.$qualityFocus, this.$markFiveFocus, this.$difficultyFocus, this.$subtitleFocus, this.$zoomFocus, this.$addFocus, this.$state2, composer2, g1.h_2.J(27649));
                return Unit.INSTANCE;
        }
    }
}
