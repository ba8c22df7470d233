/*
 * Composable lambda that captures the arguments for ChapterListFilter.Content and forwards them
 * unchanged when it is invoked with a Composer. The second invoke argument is only cast to Number:
 * a non-number fails with ClassCastException, and its value is otherwise unused.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListContent implements Function2 {
    public final List items;
    public final FocusRequester colors;
    public final Modifier modifier;
    public final Function1 onSelect;
    public final Function0 onAction;
    public final long startPadding;
    public final long endPadding;

    /**
     * The trailing int is accepted but not stored.
     */
    public ListContent(List items, long startPadding, long endPadding, FocusRequester colors, Function1 onSelect, Function0 onAction, Modifier modifier, int ignored) {
        this.items = items;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.colors = colors;
        this.onSelect = onSelect;
        this.onAction = onAction;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).getClass();
        // Arguments go in the order Content takes them: items, the two longs, the focus requester,
        // both callbacks, then the modifier.
        ChapterListFilter.Content(this.items, this.startPadding, this.endPadding, this.colors, this.onSelect, this.onAction, this.modifier, composer, g1.h_2.J(3073));
        return Unit.INSTANCE;
    }
}
