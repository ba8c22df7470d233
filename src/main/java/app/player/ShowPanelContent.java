/*
 * Composable lambda that holds a modifier, a rotation in degrees, an enabled flag and a click
 * action. On invoke it forwards them, together with the Composer, to
 * PlayerOverlayKt.ProgressOverlay and returns Unit.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ShowPanelContent implements Function2 {
    public final Modifier modifier;
    public final float rotationDegrees;
    public final boolean enabled;
    public final Function0 onClick;

    /**
     * The trailing int is accepted but not stored.
     */
    public ShowPanelContent(Modifier modifier, float rotationDegrees, boolean enabled, Function0 onClick, int ignored) {
        this.modifier = modifier;
        this.rotationDegrees = rotationDegrees;
        this.enabled = enabled;
        this.onClick = onClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).getClass();
        PlayerOverlayKt.ProgressOverlay(this.modifier, this.rotationDegrees, this.enabled, this.onClick, composer, g1.h_2.J(1));
        return Unit.INSTANCE;
    }
}
