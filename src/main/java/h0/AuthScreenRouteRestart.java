/*
 * Re-runs AuthScreen.AuthScreenRoute with the back and sign-out callbacks, view model and flag
 * words it was first composed with. It is invoked with a Composer as its first argument, and its
 * second argument is not read.
 */
package h0;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restarts AuthScreen.AuthScreenRoute with the arguments it was composed with (the lowered composable's recompose scope). */
public final class AuthScreenRouteRestart implements Function2<Object, Object, Object> {
    private final kotlin.jvm.functions.Function0 onBack;
    private final kotlin.jvm.functions.Function0 onSignOut;
    private final app.sync4.AccountViewModel viewModel;
    private final int changed;
    private final int defaults;

    public AuthScreenRouteRestart(kotlin.jvm.functions.Function0 onBack, kotlin.jvm.functions.Function0 onSignOut, app.sync4.AccountViewModel viewModel,
            int changed, int defaults) {
        this.onBack = onBack;
        this.onSignOut = onSignOut;
        this.viewModel = viewModel;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        // The captured changed flags are passed through g1.h_2.J with their lowest bit set, while
        // defaults goes back unchanged.
        app.sync4.AuthScreen.AuthScreenRoute(onBack, onSignOut, viewModel, (Composer) composer, g1.h_2.J(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
