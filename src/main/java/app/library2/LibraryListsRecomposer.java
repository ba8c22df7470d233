/*
 * Composes LibraryListsContentLambdas.LibraryListsSection again using the arguments captured at
 * construction, so the section can be re-run from just a composer. The second invoke argument is
 * ignored. The stored changed mask gets its lowest bit set before going through g1.h_2.J; for
 * example, 6 becomes 7. defaults is passed through unchanged.
 */
package app.library2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LibraryListsRecomposer implements Function2 {
    public final Modifier modifier;
    public final FocusRequester focusRequester;
    public final String selectedId;
    public final String title;
    public final String subtitle;
    public final boolean busy;
    public final List lists;
    public final Function1 onListClick;
    public final Function1 onListFocus;
    /**
     * changed and defaults come from the original call and are replayed unchanged on every invoke.
     */
    public final int changed;
    public final int defaults;

    public LibraryListsRecomposer(Modifier modifier, FocusRequester focusRequester, String selectedId, String title,
            String subtitle, boolean busy, List lists, Function1 onListClick, Function1 onListFocus, int changed,
            int defaults) {
        this.modifier = modifier;
        this.focusRequester = focusRequester;
        this.selectedId = selectedId;
        this.title = title;
        this.subtitle = subtitle;
        this.busy = busy;
        this.lists = lists;
        this.onListClick = onListClick;
        this.onListFocus = onListFocus;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int updateChangedFlags = g1.h_2.J(this.changed | 1);
        LibraryListsContentLambdas.LibraryListsSection(this.modifier, focusRequester, selectedId, title, subtitle,
                busy, this.lists, onListClick, onListFocus, composer, updateChangedFlags, defaults);
        return Unit.INSTANCE;
    }
}
