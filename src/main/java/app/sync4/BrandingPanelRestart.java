/*
 * Holds the arguments of one BrandingPanel call so that a Compose restart can draw the panel again
 * with the same modifier, account and mode flags. When invoked, it casts its first argument to the
 * Composer and ignores the second.
 */
package app.sync4;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restarts AuthScreen.BrandingPanel with the arguments it was composed with (the lowered composable's recompose scope). */
public final class BrandingPanelRestart implements Function2<Object, Object, Object> {
    private final Modifier modifier;
    private final boolean isSignedIn;
    private final com.sysalin.tv.domain.model.AuthState.FullAccount account;
    private final boolean emailMode;
    /**
     * The caller's changed mask, stored as received; invoke changes only its lowest bit.
     */
    private final int changed;

    public BrandingPanelRestart(Modifier modifier, boolean isSignedIn, com.sysalin.tv.domain.model.AuthState.FullAccount account,
            boolean emailMode, int changed) {
        this.modifier = modifier;
        this.isSignedIn = isSignedIn;
        this.account = account;
        this.emailMode = emailMode;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        // Bit 0 is set in the stored mask before it goes through g1.h_2.J, so a mask of 6 is
        // passed on as 7.
        AuthScreen.BrandingPanel(modifier, isSignedIn, account, emailMode, (Composer) composer, g1.h_2.J(changed | 1));
        return Unit.INSTANCE;
    }
}
