/*
 * Composable callback that captures ten values and two ints when built. When invoked with a
 * Composer, it hands them all to PauseScreenKt.PauseDialogSurface in the order they were captured.
 * The fields are final, so every invocation passes the same arguments.
 */
package app.player;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableWrapperLambda implements Function2 {
    public final boolean $cartActive;
    public final Function0 cartProvider;
    public final Modifier downloadService;
    public final boolean $contentColor;
    public final boolean alreadyActive;
    public final boolean $dismissible;
    public final long $dismissibleParams;
    public final PaddingValues showPopupKeyboard;
    public final Function2 $receiver;
    public final q1.t_2 changed;
    public final int handler;
    public final int defaults;

    /**
     * Fields take the arguments by position, and several names don't match the types they hold:
     * downloadService is the Modifier, showPopupKeyboard the PaddingValues and changed the q1.t_2.
     * Go by type when adding or reordering parameters.
     */
    public ComposableWrapperLambda(boolean z, Function0 function0, Modifier modifier, boolean z2, boolean z3, boolean z4, long j, PaddingValues paddingValues, Function2 function2, q1.t_2 composableLambda2, int i, int i2) {
        this.$cartActive = z;
        this.cartProvider = function0;
        this.downloadService = modifier;
        this.$contentColor = z2;
        this.alreadyActive = z3;
        this.$dismissible = z4;
        this.$dismissibleParams = j;
        this.showPopupKeyboard = paddingValues;
        this.$receiver = function2;
        this.changed = composableLambda2;
        this.handler = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // handler is ORed with 1 before going through g1.h_2.J, while defaults is passed on
        // unchanged.
        PauseScreenKt.PauseDialogSurface(
                $cartActive,
                cartProvider,
                downloadService,
                $contentColor,
                alreadyActive,
                $dismissible,
                $dismissibleParams,
                showPopupKeyboard,
                $receiver,
                changed,
                composer,
                g1.h_2.J(handler | 1),
                defaults
        );
        return Unit.INSTANCE;
    }
}
