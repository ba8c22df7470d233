/*
 * Holds every argument for one CatalogKt.MetaPreviewGrid call and replays it when invoked with a
 * Composer and an Integer. invoke passes the fields in declaration order, then the composer and a
 * flag value derived from changedFlags, and returns Unit.INSTANCE from either branch. Unlike
 * CatalogActionLambda, it carries no defaults argument.
 */
package app.ui.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListActionLambda implements Function2 {
    /**
     * Both switch branches make the same MetaPreviewGrid call, so every value of variant behaves
     * alike.
     */
    public final int variant;
    public final List items;
    public final f0.i0_2 listState;
    public final String text;
    public final float size;
    public final FocusRequester focusRequester;
    public final FocusRequester focusRequester2;
    public final FocusRequester focusRequester3;
    public final String text2;
    public final int index;
    public final boolean enabled;
    public final String text3;
    public final Function1 callback;
    public final Function0 action;
    public final Function1 callback2;
    public final Function1 callback3;
    public final Function1 callback4;
    public final Function1 callback5;
    public final String text4;
    /**
     * Bit 0 is set before use: 4 becomes 4 | 1 = 5, while an odd value such as 5 stays 5.
     */
    public final int changedFlags;

    /**
     * Casting the first argument to Composer throws ClassCastException for any other type before
     * MetaPreviewGrid runs.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Holds Unit.INSTANCE from whichever branch ran, so the switch has a single return after
        // it.
        Unit catalogRow;
        Composer composer = (Composer) obj;
        switch (this.variant) {
            case 0:
                ((Integer) obj2).intValue();
                // The second argument must be an Integer, but its value is ignored. The flags come
                // from the changed flags captured at construction.
                int i = g1.h_2.J(this.changedFlags | 1);
                // The composer and the derived flags follow text4 as the last two arguments.
                CatalogKt.MetaPreviewGrid(this.items, this.listState, this.text, this.size, this.focusRequester, this.focusRequester2, this.focusRequester3, this.text2, this.index, this.enabled, this.text3, this.callback, this.action, this.callback2, this.callback3, this.callback4, this.callback5, this.text4, composer, i);
                catalogRow = Unit.INSTANCE;
                break;
            default:
                ((Integer) obj2).intValue();
                int i2 = g1.h_2.J(this.changedFlags | 1);
                CatalogKt.MetaPreviewGrid(this.items, this.listState, this.text, this.size, this.focusRequester, this.focusRequester2, this.focusRequester3, this.text2, this.index, this.enabled, this.text3, this.callback, this.action, this.callback2, this.callback3, this.callback4, this.callback5, this.text4, composer, i2);
                catalogRow = Unit.INSTANCE;
                break;
        }
        return catalogRow;
    }

    /**
     * changedFlags and variant come last. The String, FocusRequester and Function1 parameters sit
     * next to others of the same type, so swapping two of them still compiles but reaches the
     * wrong MetaPreviewGrid parameter.
     */
    public ListActionLambda(List items, f0.i0_2 listState, String text, float size, FocusRequester focusRequester, FocusRequester focusRequester2, FocusRequester focusRequester3, String text2, int index, boolean enabled, String text3, Function1 callback, Function0 action, Function1 callback2, Function1 callback3, Function1 callback4, Function1 callback5, String text4, int changedFlags, int variant) {
        this.variant = variant;
        this.items = items;
        this.listState = listState;
        this.text = text;
        this.size = size;
        this.focusRequester = focusRequester;
        this.focusRequester2 = focusRequester2;
        this.focusRequester3 = focusRequester3;
        this.text2 = text2;
        this.index = index;
        this.enabled = enabled;
        this.text3 = text3;
        this.callback = callback;
        this.action = action;
        this.callback2 = callback2;
        this.callback3 = callback3;
        this.callback4 = callback4;
        this.callback5 = callback5;
        this.text4 = text4;
        this.changedFlags = changedFlags;
    }
}
