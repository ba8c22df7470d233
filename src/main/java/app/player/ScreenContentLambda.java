/*
 * Captures the inputs of PlayerOverlayKt.SeekBarSection and forwards them, with the Composer
 * passed in, on each invocation. The second invoke argument is unboxed and ignored, so the three
 * stored ints are the only flag values the callee gets.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {
    public final long $durationMs;
    public final long $positionMs;
    public final Function1 $tapFive;
    public final Function0 $tapFour;
    public final FocusRequester $focusOne;
    public final FocusRequester $focusTwo;
    public final FocusRequester $focusThree;
    public final Function0 $dirRight;
    public final Function0 $itemType;
    public final Function0 $openAddDialog;
    /**
     * A third long sits beside durationMs and positionMs; it goes to the callee after the three
     * Function0 values and before the chapters list.
     */
    public final long $state;
    public final List $chapters;
    /**
     * Example: $flagsOne 4 reaches g1.h_2.J as 5, $flagsTwo 4 reaches it as 4, and $flagsThree 4
     * is passed on as 4.
     */
    public final int $flagsOne;
    public final int $flagsTwo;
    public final int $flagsThree;

    /**
     * Parameter order matches field order, and field order matches the callee's argument order, so
     * all three have to change together.
     */
    public ScreenContentLambda(long j, long j2, Function1 function1, Function0 function0, FocusRequester focusRequester, FocusRequester focusRequester2, FocusRequester focusRequester3, Function0 function02, Function0 function03, Function0 function04, long j3, List list, int i, int i2, int i3) {
        this.$durationMs = j;
        this.$positionMs = j2;
        this.$tapFive = function1;
        this.$tapFour = function0;
        this.$focusOne = focusRequester;
        this.$focusTwo = focusRequester2;
        this.$focusThree = focusRequester3;
        this.$dirRight = function02;
        this.$itemType = function03;
        this.$openAddDialog = function04;
        this.$state = j3;
        this.$chapters = list;
        this.$flagsOne = i;
        this.$flagsTwo = i2;
        this.$flagsThree = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Only $flagsOne is OR-ed with 1 before g1.h_2.J. $flagsTwo goes through g1.h_2.J as is,
        // and $flagsThree is passed raw. durationMs and positionMs are both long, and the three
        // FocusRequester values share a type, so any reordering would still compile.
        PlayerOverlayKt.SeekBarSection(this.$durationMs, this.$positionMs, this.$tapFive, this.$tapFour, this.$focusOne, this.$focusTwo, this.$focusThree, this.$dirRight, this.$itemType, this.$openAddDialog, this.$state, this.$chapters, composer, g1.h_2.J(this.$flagsOne | 1), g1.h_2.J(this.$flagsTwo), this.$flagsThree);
        // Returns Unit.INSTANCE because Function2 needs an Object result.
        return Unit.INSTANCE;
    }
}
