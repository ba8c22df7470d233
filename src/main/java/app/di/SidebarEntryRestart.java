/*
 * Function2 that draws one sidebar entry again by calling SidebarEntry with the label, count,
 * painter, flags, modifier and click handler captured at construction.
 */
package app.di;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SidebarEntryRestart implements Function2 {
    public final String label;
    public final Integer count;
    public final j2.e_2 painterResid;
    public final boolean selected;
    public final boolean enabled;
    public final Modifier modifier;
    public final Function0 onClick;

    public SidebarEntryRestart(String label, Integer count, j2.e_2 painterResid, boolean selected, boolean enabled, Modifier modifier, Function0 onClick, int changed) {
        this.label = label;
        this.count = count;
        this.painterResid = painterResid;
        this.selected = selected;
        this.enabled = enabled;
        this.modifier = modifier;
        this.onClick = onClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer. The getClass call on the second argument throws
        // NullPointerException when that argument is null.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int i = g1.h_2.J(1);
        // SidebarEntry is called with the seven captured values only, and the composer given to
        // invoke is not passed on.
        SidebarScreenKt.SidebarEntry(
                this.label, this.count, this.painterResid, this.selected, this.enabled,
                this.modifier, this.onClick
        );
        return Unit.INSTANCE;
    }
}
