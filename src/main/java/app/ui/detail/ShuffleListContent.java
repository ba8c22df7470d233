/*
 * Adapts CatalogKt.trailerSection to a two-argument Compose content lambda. It holds a list with
 * its state, a spacing, three FocusRequesters, four strings, a column count and four callbacks
 * until invoke runs. mode selects a switch case, but every case, including default, makes the same
 * call with the same fourteen stored values.
 */
package app.ui.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Every field is set once in the constructor and read only by invoke.
 */
public final class ShuffleListContent implements Function2 {
    public final int mode;
    public final List items;
    public final f0.i0_2 listState;
    public final float spacing;
    public final FocusRequester cardShape;
    public final FocusRequester focusShape;
    public final FocusRequester iconShape;
    public final String title;
    public final int columns;
    public final String subtitle;
    public final Function1 onItemClick;
    public final Function0 onRetry;
    public final Function1 onSelect;
    public final Function1 onLongPress;
    public final String label;

    /**
     * Arguments are positional, and mode is the last one, after i2; all other stored fields keep
     * their parameter names.
     */
    public ShuffleListContent(List items, f0.i0_2 listState, float spacing, FocusRequester cardShape, FocusRequester focusShape, FocusRequester iconShape, String title, int columns, String subtitle, Function1 onItemClick, Function0 onRetry, Function1 onSelect, Function1 onLongPress, String label, int i2, int mode) {
        this.mode = mode;
        this.items = items;
        this.listState = listState;
        this.spacing = spacing;
        this.cardShape = cardShape;
        this.focusShape = focusShape;
        this.iconShape = iconShape;
        this.title = title;
        this.columns = columns;
        this.subtitle = subtitle;
        this.onItemClick = onItemClick;
        this.onRetry = onRetry;
        this.onSelect = onSelect;
        this.onLongPress = onLongPress;
        this.label = label;
    }

    /**
     * The second argument must be a non-null Integer, or the cast or getClass call throws before
     * trailerSection runs; its value is not forwarded. Example: mode 5 falls into default and
     * behaves exactly like mode 0.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        Composer composer = (Composer) obj;
        switch (mode) {
            case 0:
                {
                    ((Integer) obj2).getClass();
                    int iUpdateChangedFlags = g1.h_2.J(196609);
                    // Values are passed in field declaration order, from items to label.
                    CatalogKt.trailerSection(this.items, this.listState, this.spacing, this.cardShape, this.focusShape, this.iconShape, this.title, this.columns, this.subtitle, this.onItemClick, this.onRetry, this.onSelect, this.onLongPress, this.label);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    ((Integer) obj2).getClass();
                    int iUpdateChangedFlags2 = g1.h_2.J(196609);
                    CatalogKt.trailerSection(this.items, this.listState, this.spacing, this.cardShape, this.focusShape, this.iconShape, this.title, this.columns, this.subtitle, this.onItemClick, this.onRetry, this.onSelect, this.onLongPress, this.label);
                    return Unit.INSTANCE;
                }
            default:
                {
                    ((Integer) obj2).getClass();
                    int iUpdateChangedFlags3 = g1.h_2.J(196609);
                    CatalogKt.trailerSection(this.items, this.listState, this.spacing, this.cardShape, this.focusShape, this.iconShape, this.title, this.columns, this.subtitle, this.onItemClick, this.onRetry, this.onSelect, this.onLongPress, this.label);
                    return Unit.INSTANCE;
                }
        }
    }
}
