/*
 * Captures the arguments of a selectable-list call so it can be replayed as a two-argument
 * function. invoke takes the Composer from its first argument and calls
 * ComposableHost.SelectableList. It passes every stored field, the Composer and the value of
 * g1.h_2.J(3073), then returns Unit. Both variant branches make the same call.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlayerControlsLambda implements Function2 {
    public final int variant;
    public final List items;
    /**
     * Index into items, passed to SelectableList unchanged. No bounds check is done here.
     */
    public final int selectedIndex;
    public final f0.i0_2 listState;
    public final FocusRequester focusRequester;
    /**
     * A second requester of the same type, passed after focusRequester. Its position must match
     * SelectableList's parameter order, because swapping the two would still compile.
     */
    public final FocusRequester returnFocusRequester;
    public final Function1 onSelect;
    public final Function1 onFocus;

    public PlayerControlsLambda(List items, int selectedIndex, f0.i0_2 listState, FocusRequester focusRequester, FocusRequester returnFocusRequester, Function1 onSelect, Function1 onFocus, int flags, int variant) {
        this.variant = variant;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.listState = listState;
        this.focusRequester = focusRequester;
        this.returnFocusRequester = returnFocusRequester;
        this.onSelect = onSelect;
        this.onFocus = onFocus;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                // The first argument must be a Composer and the second an Integer. Either cast
                // throws ClassCastException before the list is emitted.
                Composer composer = (Composer) obj;
                ((Integer)obj2).intValue();
                int flags = g1.h_2.J(3073);
                ComposableHost.SelectableList(this.items, this.selectedIndex, this.listState, this.focusRequester, this.returnFocusRequester, this.onSelect, this.onFocus, composer, flags);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer)obj2).intValue();
                int flags = g1.h_2.J(3073);
                ComposableHost.SelectableList(this.items, this.selectedIndex, this.listState, this.focusRequester, this.returnFocusRequester, this.onSelect, this.onFocus, composer, flags);
                Unit unit2 = Unit.INSTANCE;
                return unit2;
            }
        }
    }
}
