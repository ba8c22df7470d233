/*
 * Compose callback that calls SubtitleSwitcher.OverlayContent again with the captured visibility
 * flag and q1.t_2 content. The incoming changed value is only unboxed and replaced by the mask
 * from g1.h_2.J(49), and both variant branches make the same call.
 */
package app.player;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SubtitleSwitcherRestartLambda implements Function2 {
    public final int variant;
    public final boolean visible;
    public final q1.t_2 content;

    /**
     * The int i argument is dropped. variant is stored but does not change what invoke does.
     */
    public SubtitleSwitcherRestartLambda(boolean visible, q1.t_2 content, int i, int variant) {
        this.variant = variant;
        this.visible = visible;
        this.content = content;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object i) {
        Unit unit = Unit.INSTANCE;
        Composer composer = (Composer) obj;
        ((Integer) i).getClass();
        int changed = g1.h_2.J(49);
        boolean visible = this.visible;
        q1.t_2 content = this.content;
        switch (this.variant) {
            case 0:
                SubtitleSwitcher.OverlayContent(visible, content, composer, changed);
                return unit;
            default:
                SubtitleSwitcher.OverlayContent(visible, content, composer, changed);
                return unit;
        }
    }
}
