/*
 * Captures the arguments of ComposableHost.PlaybackIconButton and replays them with the Composer
 * passed in each time it is invoked.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlaybackStateLambda implements Function2 {
    public final j2.e_2 $player;
    /**
     * A long, a String and a second long are neighbours, and invoke must keep positionMs in the
     * second argument slot and durationMs in the fourth.
     */
    public final long $positionMs;
    public final String $iconName;
    public final long $durationMs;
    public final Function0 $iconCd;
    public final FocusRequester $scope;
    public final Modifier $state;
    public final int $state2;

    public PlaybackStateLambda(j2.e_2 painter, long j, String str, long j2, Function0 function0, FocusRequester focusRequester, Modifier modifier, int i) {
        this.$player = painter;
        this.$positionMs = j;
        this.$iconName = str;
        this.$durationMs = j2;
        this.$iconCd = function0;
        this.$scope = focusRequester;
        this.$state = modifier;
        this.$state2 = i;
    }

    /**
     * The second argument is unboxed and dropped; only the stored int reaches the callee's last
     * parameter.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The stored int is OR-ed with 1 before g1.h_2.J; for example, 6 becomes 7 and 7 stays 7.
        ComposableHost.PlaybackIconButton(this.$player, this.$positionMs, this.$iconName, this.$durationMs, this.$iconCd, this.$scope, this.$state, composer, g1.h_2.J(this.$state2 | 1));
        return Unit.INSTANCE;
    }
}
