/*
 * Function2 that draws the sidebar again by calling SidebarKt.Sidebar with seventeen captured
 * values, the composer and two changed ints. The first int has its lowest bit set before J is
 * applied, and the second goes through J as stored.
 */
package app.di;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import dev.chrisbanes.haze.HazeState;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SidebarRestart implements Function2 {
    public final List items;
    public final String label;
    public final boolean selected;
    public final float elevation;
    public final boolean enabled;
    public final boolean centerVertically;
    public final boolean autoSelect;
    /**
     * Holds a HazeState, passed to Sidebar as the eighth argument.
     */
    public final HazeState tileShape;
    /**
     * Holds a RoundedCornerShape, passed to Sidebar as the ninth argument.
     */
    public final RoundedCornerShape expandedWidth;
    public final Map cardAspectRatios;
    public final Function1 onNavigate;
    public final Function1 onExpandedChange;
    public final String selectedKey;
    public final String titleKey;
    public final String imageUrl;
    public final boolean showHeader;
    public final Function0 onExpandedClick;
    public final int changed;
    public final int changed1;

    /**
     * Stores each argument as given: i becomes changed and i2 becomes changed1.
     */
    public SidebarRestart(List items, String label, boolean selected, float elevation, boolean enabled, boolean centerVertically, boolean autoSelect, HazeState tileShape, RoundedCornerShape expandedWidth, Map cardAspectRatios, Function1 onNavigate, Function1 onExpandedChange, String selectedKey, String titleKey, String imageUrl, boolean showHeader, Function0 onExpandedClick, int i, int i2) {
        this.items = items;
        this.label = label;
        this.selected = selected;
        this.elevation = elevation;
        this.enabled = enabled;
        this.centerVertically = centerVertically;
        this.autoSelect = autoSelect;
        this.tileShape = tileShape;
        this.expandedWidth = expandedWidth;
        this.cardAspectRatios = cardAspectRatios;
        this.onNavigate = onNavigate;
        this.onExpandedChange = onExpandedChange;
        this.selectedKey = selectedKey;
        this.titleKey = titleKey;
        this.imageUrl = imageUrl;
        this.showHeader = showHeader;
        this.onExpandedClick = onExpandedClick;
        this.changed = i;
        this.changed1 = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        // A null second argument throws NullPointerException at the getClass call.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Example: changed 0 gives J(1) and changed 6 gives J(7). changed1 gets no such bit, so a
        // stored 6 stays J(6).
        int i = g1.h_2.J(this.changed | 1);
        int i1 = g1.h_2.J(this.changed1);
        // The argument order must follow Sidebar's parameters exactly. Several captured values
        // share a type, such as the booleans, the Strings and the two Function1s, so swapping two
        // of them would still compile.
        SidebarKt.Sidebar(
                this.items, this.label, this.selected, this.elevation, this.enabled, this.centerVertically, this.autoSelect, this.tileShape, this.expandedWidth,
                this.cardAspectRatios, this.onNavigate, this.onExpandedChange, this.selectedKey, this.titleKey, this.imageUrl, this.showHeader, this.onExpandedClick,
                composer, i, i1
        );
        return Unit.INSTANCE;
    }
}
