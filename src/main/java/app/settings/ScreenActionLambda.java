/*
 * Two-argument function that packs three differently typed argument sets into one set of generic
 * fields, tagged by kind. The constructor used fixes kind at 0, 1 or 2. On invoke, kind 0 casts
 * the fields back to the types its constructor stored and forwards them, with J applied to flags |
 * 1, to LayoutPreferenceDataStore.render. Which field holds what therefore depends on kind.
 */
package app.settings;

import com.sysalin.tv.domain.model.Collection;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.ui2.PosterCardStyle;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenActionLambda implements Function2 {
    public final int kind;
    /**
     * This holds the ComposeStateHolder for kind 0, the Collection for kind 1 and the item List
     * for kind 2.
     */
    public final Object source;
    public final Function handler;
    public final Object extra;
    /**
     * This is a Function1 for kind 0, a f0.i0_2 for kind 1 and a PosterCardStyle for kind 2.
     */
    public final Object state;
    /**
     * This is a Function1 for kind 0, a PosterCardStyle for kind 1 and a String for kind 2.
     */
    public final Object option;
    public final int flags;
    public final Function1 onChange;
    public final Function action;
    public final FocusRequester focusRequester;

    /**
     * The fields are filled in the same order that invoke later passes them to
     * LayoutPreferenceDataStore.render, so swapping two parameters here swaps them in the render
     * call too.
     */
    public ScreenActionLambda(ComposeStateHolder holder, Function1 onChange, Function1 handler, Function1 extra, Function0 action, Function1 state, Function1 option, FocusRequester focusRequester, int flags) {
        this.kind = 0;
        this.source = holder;
        this.onChange = onChange;
        this.handler = handler;
        this.extra = extra;
        this.action = action;
        this.state = state;
        this.option = option;
        this.focusRequester = focusRequester;
        this.flags = flags;
    }

    /**
     * Here handler receives a Function2 and extra a Modifier. Those types differ from kind 0's
     * Function1 fields, so the kind 0 casts in invoke would fail on these values.
     */
    public ScreenActionLambda(Collection collection, Function2 function2, Modifier modifier, f0.i0_2 lazyListState, PosterCardStyle posterCardStyle, int flags, Function1 onChange, Function2 function22, FocusRequester focusRequester, int i) {
        this.kind = 1;
        this.source = collection;
        this.handler = function2;
        this.extra = modifier;
        this.state = lazyListState;
        this.option = posterCardStyle;
        this.flags = flags;
        this.onChange = onChange;
        this.action = function22;
        this.focusRequester = focusRequester;
    }

    /**
     * This constructor stores the style in state and the text in option, the reverse of the kind 1
     * layout, where option holds the style.
     */
    public ScreenActionLambda(List items, PosterCardStyle posterCardStyle, FocusRequester focusRequester, String text, int flags, Function0 action, Function1 onChange, Function1 handler, Function1 extra, int i) {
        this.kind = 2;
        this.source = items;
        this.state = posterCardStyle;
        this.focusRequester = focusRequester;
        this.option = text;
        this.flags = flags;
        this.action = action;
        this.onChange = onChange;
        this.handler = handler;
        this.extra = extra;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                // Each cast matches the kind 0 constructor's parameter types. The switch on kind
                // keeps instances from the other constructors away from these casts.
                ComposeStateHolder holder = (ComposeStateHolder) this.source;
                Function1 function1 = (Function1) this.handler;
                Function1 function12 = (Function1) this.extra;
                Function0 function0 = (Function0) this.action;
                Function1 function13 = (Function1) this.state;
                Function1 function14 = (Function1) this.option;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed = g1.h_2.J(this.flags | 1);
                LayoutPreferenceDataStore.render(holder, this.onChange, function1, function12, function0, function13, function14, this.focusRequester, composer, changed);
                return Unit.INSTANCE;
            }
            // Kinds 1 and 2 stand in left-out ScreenActionLambdaPending.java: CatalogKeyResolver.render and
            // app.library.LibraryListScreen are in no file of the build.
            default:
                throw new kotlin.NotImplementedError("ScreenActionLambda kind " + this.kind + ": see ScreenActionLambdaPending.java");
        }
    }
}
