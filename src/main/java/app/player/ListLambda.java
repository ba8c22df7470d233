/*
 * Replays SubtitleSwitcher.content with eight captured values and returns Unit. The constructor's
 * $$changed is dropped, and $$default is kept and forwarded unchanged as the last argument.
 */
package app.player;

import androidx.compose.runtime.Composer;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Re-invokes SubtitleSwitcher.content with the captured arguments.
public final class ListLambda implements Function2 {
public final List items;
public final int selectedIndex;
public final boolean expanded;
public final Function0 onDismiss;
public final Map labels;
public final String title;
public final Function1 onSelect;
public final Function1 onOptionChange;
public final int $$default;

public ListLambda(List items, int selectedIndex, boolean expanded, Function0 onDismiss, Map labels, String title, Function1 onSelect, Function1 onOptionChange, int $$changed, int $$default) { this.items = items; this.selectedIndex = selectedIndex; this.expanded = expanded; this.onDismiss = onDismiss; this.labels = labels; this.title = title; this.onSelect = onSelect; this.onOptionChange = onOptionChange; this.$$default = $$default; }
    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer $composer = (Composer) composer;
        ((Integer) changed).getClass();
        // The flags come from the fixed value 196615, whatever changed value the caller passes.
        // The caller's value is only checked to be an Integer.
        int $changed = g1.h_2.J(196615);
        // The arguments are passed in constructor order, so adding a parameter to content means
        // adding it here and in the constructor in the same position.
        SubtitleSwitcher.content(items, selectedIndex, expanded, onDismiss, labels, title, onSelect, onOptionChange, $composer, $changed, $$default);
        return Unit.INSTANCE;
    }
}
