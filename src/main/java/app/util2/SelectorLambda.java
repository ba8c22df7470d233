/*
 * Replays one of two ContentTypeProvider rows with the same six captured values. Variant 0 calls
 * ThemeColorRow and any other variant calls SettingsRow. Both branches use the constant 1 for the
 * flag word, so no caller flags carry through.
 */
package app.util2;

import runtime.ComposerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import messages.ErrorMessage;

public final class SelectorLambda implements Function2 {
    public final int variant;
    public final Function1 $$dirty;
    public final Function1 $index;
    public final String $filterType;
    public final ErrorMessage $onSettingsClick;
    public final int $searchQuery;
    public final TextStyle $selectedIndex;

    /**
     * The last int picks the variant. function1 lands in $index and function12 in $$dirty, and
     * invoke passes them fifth and sixth in that order, so the constructor's order matches the
     * row's.
     */
    public SelectorLambda(String str, ErrorMessage errorMessage, TextStyle textStyle, int i, Function1 function1, Function1 function12, int i2, int i3) {
        this.variant = i3;
        this.$filterType = str;
        this.$onSettingsClick = errorMessage;
        this.$selectedIndex = textStyle;
        // The first int is passed fourth, right after the TextStyle and before the two functions.
        this.$searchQuery = i;
        this.$index = function1;
        this.$$dirty = function12;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Both rows receive the identical argument list, so swapping the variant changes
                // only which row is drawn.
                int iUpdateChangedFlags = ComposerKt.updateChangedFlags(1);
                ContentTypeProvider.ThemeColorRow(this.$filterType, this.$onSettingsClick, this.$selectedIndex, this.$searchQuery, this.$index, this.$$dirty, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags2 = ComposerKt.updateChangedFlags(1);
                ContentTypeProvider.SettingsRow(this.$filterType, this.$onSettingsClick, this.$selectedIndex, this.$searchQuery, this.$index, this.$$dirty, composer2, iUpdateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
