/*
 * Function2 that draws the sidebar list again by calling SidebarList with the captured items,
 * selected key, item map and hideShortView flag.
 */
package app.di;

import androidx.compose.runtime.Composer;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SidebarListRestart
        implements Function2 {
    public final List items;
    public final String selectedKey;
    public final Map allItems;
    public final boolean hideShortView;
    /**
     * Kept so that invoke can pass J(changed | 1). For example, a stored 4 gives J(5), and a
     * stored 5 also gives J(5).
     */
    public final int changed;

    public SidebarListRestart(List items, String selectedKey, Map allItems, boolean hideShortView, int i) {
        this.items = items;
        this.selectedKey = selectedKey;
        this.allItems = allItems;
        this.hideShortView = hideShortView;
        this.changed = i;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // A null second argument throws NullPointerException when intValue is called on it.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int i = g1.h_2.J(this.changed | 1);
        SidebarScreenKt.SidebarList(
                this.items, this.selectedKey, this.allItems, this.hideShortView,
                composer,
                i
        );
        return Unit.INSTANCE;
    }
}
