/*
 * Replays ComposableHost.content with fifteen captured values: three strings, two booleans, six
 * focus requesters, two Function0 actions and two Function1 callbacks. It also keeps two flag
 * ints. Each invoke casts its arguments, derives the first flags value from $$changed and forwards
 * $$changed1 untouched, then returns Unit.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Re-invokes ComposableHost.content with the captured arguments.
public final class ScreenLambda implements Function2 {
public final String firstText;
public final String secondText;
public final String thirdText;
public final boolean firstFlag;
public final boolean secondFlag;
public final FocusRequester firstRequester;
public final FocusRequester secondRequester;
public final FocusRequester thirdRequester;
public final FocusRequester fourthRequester;
public final FocusRequester fifthRequester;
public final FocusRequester sixthRequester;
public final Function0 firstAction;
public final Function0 secondAction;
public final Function1 firstCallback;
public final Function1 secondCallback;
/**
 * Before forwarding, this is ORed with 1 and passed through g1.h_2.J. For example, a stored 0x10
 * becomes 0x11 before that call.
 */
public final int $$changed;
/**
 * Passed as the last argument exactly as stored.
 */
public final int $$changed1;

public ScreenLambda(String firstText, String secondText, String thirdText, boolean firstFlag, boolean secondFlag, FocusRequester firstRequester, FocusRequester secondRequester, FocusRequester thirdRequester, FocusRequester fourthRequester, FocusRequester fifthRequester, FocusRequester sixthRequester, Function0 firstAction, Function0 secondAction, Function1 firstCallback, Function1 secondCallback, int $$changed, int $$changed1) { this.firstText = firstText; this.secondText = secondText; this.thirdText = thirdText; this.firstFlag = firstFlag; this.secondFlag = secondFlag; this.firstRequester = firstRequester; this.secondRequester = secondRequester; this.thirdRequester = thirdRequester; this.fourthRequester = fourthRequester; this.fifthRequester = fifthRequester; this.sixthRequester = sixthRequester; this.firstAction = firstAction; this.secondAction = secondAction; this.firstCallback = firstCallback; this.secondCallback = secondCallback; this.$$changed = $$changed; this.$$changed1 = $$changed1; }
    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer $composer = (Composer) composer;
        ((Integer) changed).getClass();
        int $changed = g1.h_2.J($$changed | 1);
        // The six FocusRequester arguments share one type, so swapping two of them still compiles
        // but silently exchanges which element each requester targets. The order must match
        // content's parameters.
        ComposableHost.content(this.firstText, secondText, thirdText, firstFlag, secondFlag, firstRequester, secondRequester, thirdRequester, fourthRequester, fifthRequester, sixthRequester, firstAction, secondAction, firstCallback, secondCallback, $composer, $changed, $$changed1);
        return Unit.INSTANCE;
    }
}
