/*
 * Holds the inputs of one ContinueWatchingSection call and repeats it with a supplied Composer,
 * using a changed value derived from the fixed constant 1769527 through g1.h_2.J; the incoming int
 * is unboxed and otherwise ignored.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HeaderBlock implements Function2 {
    public final Function0 $title;
    public final Function0 $sectionLabel;
    public final int $itemCount;
    public final int $selectedIndex;
    public final Modifier $modifier;
    public final Function0 $onClick;
    public final Function0 $onFocus;

    public HeaderBlock(Function0 title, Function0 sectionLabel, int itemCount, int selectedIndex, Modifier modifier, Function0 onClick, Function0 onFocus, int flags) {
        this.$title = title;
        this.$sectionLabel = sectionLabel;
        this.$itemCount = itemCount;
        this.$selectedIndex = selectedIndex;
        this.$modifier = modifier;
        this.$onClick = onClick;
        this.$onFocus = onFocus;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The constant is fixed, so every replay passes the same changed value whatever int the
        // caller supplies.
        int changed = g1.h_2.J(1769527);
        ContinueWatchingKt.ContinueWatchingSection(this.$title, this.$sectionLabel, this.$itemCount, this.$selectedIndex, this.$modifier, this.$onClick, this.$onFocus, composer, changed);
        return Unit.INSTANCE;
    }
}
