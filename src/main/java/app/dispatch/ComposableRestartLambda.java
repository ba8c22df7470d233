package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import app.sync4.AccountScreenKt;
import app.sync4.AccountViewModel;
import app.sync4.AuthScreen;
import app.sync4.AccountUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Re-invokes a composable with the three arguments it captured; kind selects which one.
public final class ComposableRestartLambda implements Function2 {
    /**
     * Values 0 to 27 each pick a callee; anything else, including negatives, falls to the default
     * branch, so a new kind needs its own case before use.
     */
    public final int kind;
    /**
     * Fields are untyped and each case casts them to its callee's parameter types. A constructor
     * storing the wrong type for its kind fails with ClassCastException only when invoke runs, not
     * when the lambda is built.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Every case except 27 passes this with bit 0 set (changed | 1). For kind 27 it holds the
     * constructor's last int instead.
     */
    public final int changed;

    /**
     * Stores function0 in second and fn2 in third, the reverse of parameter order. Cases 3, 5 to
     * 15 and 18 read third before second, so callers of those kinds pass the Function1 (or, for
     * 18, the s0.d_2 value) as fn2 and the Function0 as function0.
     */
    public ComposableRestartLambda(Object fn, Object fn2, Function0 function0, int changed, int kind) {
        this.kind = kind;
        this.first = fn;
        this.third = fn2;
        this.second = function0;
        this.changed = changed;
    }

    /**
     * Stores the arguments in order: obj2, obj3 and obj4 become first, second and third.
     */
    public ComposableRestartLambda(int changed, int kind, Object obj2, Object obj3, Object obj4) {
        this.kind = kind;
        this.first = obj2;
        this.second = obj3;
        this.third = obj4;
        this.changed = changed;
    }

    /**
     * Fixes kind 26; text goes to first to match that case's String cast.
     */
    public ComposableRestartLambda(Function0 function0, Function0 function02, String text, int changed) {
        this.kind = 26;
        this.second = function0;
        this.third = function02;
        this.first = text;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object obj3;
        switch (this.kind) {
            // Kinds 0-19, 22-27 and the last stand in left-out ComposableRestartLambdaPending.java, with the constructors
            // of kinds 1 and 27: the screens they restart (settings, player settings, profile, server and widget screens,
            // minified Compose names) are not in the build.
            case 20:
                AccountScreenKt.AccountScreen((AccountUiState) this.first, (AccountViewModel) this.second, (FocusRequester) this.third, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            case 21:
                AuthScreen.EmailSignInForm((AccountUiState) this.first, (Function2) this.second, (FocusRequester) this.third, (Composer) obj, g1.h_2.J(this.changed | 1));
                obj3 = Unit.INSTANCE;
                break;
            default:
                throw new kotlin.NotImplementedError("ComposableRestartLambda kind " + this.kind + ": see ComposableRestartLambdaPending.java");
        }
        return obj3;
    }
}
