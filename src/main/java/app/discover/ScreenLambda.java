/*
 * Two-argument callback whose kind picks one of nine branches: most kinds forward the captured
 * target, argument and flag to a composable (catalog content, settings rows, an action button or a
 * content card), kind 4 forwards to StringValuesKt.b, and kinds 6 and 7 build their own layout
 * inline. The four extra constructors fill the same three fields from different parameter orders;
 * two of them fix the kind, the others take it from the caller.
 */
package app.discover;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.animation.TransitionLambda;
import app.components.ComponentsKt;
import app.components.FocusFlagLambda;
import app.details.DetailsKt;
import app.model.ContentItem;
import app.navigation.NavGraphLambda;
import app.settings.SettingsRowsKt;
import app.settings.SettingsValuesKt;

import app.settings.oj;

import io.ktor.util.StringValuesBuilder;
import io.ktor.util.StringValuesKt;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Composable content for several screens, selected by kind.
public final class ScreenLambda implements Function2 {
    /**
     * Fixed per instance; it decides both how $target and $argument are cast and which call is
     * made, so a constructor must pair the kind with matching types or invoke throws
     * ClassCastException.
     */
    public final int kind;
    public final boolean $flag;
    /**
     * Holds the primary value, which depending on kind is a view model, a title, a label, a
     * builder, content, a controller or a content item.
     */
    public final Object $target;
    /**
     * Holds the secondary value, mostly a callback; kind 3 stores a Double here and kind 7 a
     * second m5.n0_2.
     */
    public final Object $argument;

    public ScreenLambda(int kind, Object target, Object argument, boolean flag) {
        this.kind = kind;
        this.$flag = flag;
        this.$target = target;
        this.$argument = argument;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // p0 is a Composer for every kind except 4, where p0 and p1 are a name and its value list;
        // only kinds 4, 6 and 7 read p1, kinds 6 and 7 as an int bitmask.
        switch (this.kind) {
            case 0:
                {
                    CatalogViewModel stateHolder = (CatalogViewModel) this.$target;
                    Function3 onRow = (Function3) this.$argument;
                    Composer composer = (Composer) p0;
                    // Each forwarding kind passes the result of g1.h_2.J(1) as the last argument;
                    // the incoming p1 is not consulted.
                    int updatedFlags = g1.h_2.J(1);
                    // Kind 0 places the flag between the view model and the row callback, as
                    // DiscoverContent's parameter list requires.
                    DiscoverScreenKt.DiscoverContent(stateHolder, $flag, onRow, composer, updatedFlags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    String title = (String) this.$target;
                    Function2 onAction = (Function2) this.$argument;
                    Composer composer = (Composer) p0;
                    int updatedFlags = g1.h_2.J(1);
                    SettingsRowsKt.SettingsToggleRow($flag, title, onAction, composer, updatedFlags);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    String title = (String) this.$target;
                    Function1 onAction = (Function1) this.$argument;
                    Composer composer = (Composer) p0;
                    int updatedFlags = g1.h_2.J(1);
                    SettingsRowsKt.SettingsTextRow($flag, title, onAction, composer, updatedFlags);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    String title = (String) this.$target;
                    Double value = (Double) this.$argument;
                    Composer composer = (Composer) p0;
                    int updatedFlags = g1.h_2.J(1);
                    // Kind 3 puts the flag third, after the title and value, unlike kinds 1 and 2
                    // where it comes first.
                    SettingsValuesKt.SettingsNumberRow(title, value, $flag, composer, updatedFlags);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    StringValuesBuilder builder = (StringValuesBuilder) this.$target;
                    Function2 predicate = (Function2) this.$argument;
                    String name = (String) p0;
                    List values = (List) p1;
                    // Kind 4 is the only kind that does not return Unit: it returns whatever
                    // StringValuesKt.b gives for this name and value list.
                    return StringValuesKt.b($flag, builder, predicate, name, values);
                }
            case 5:
                {
                    String label = (String) this.$target;
                    Function0 onClick = (Function0) this.$argument;
                    Composer composer = (Composer) p0;
                    int updatedFlags = g1.h_2.J(1);
                    ComponentsKt.ActionButton(label, $flag, onClick, composer, updatedFlags);
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    q1.t_2 content = (q1.t_2) this.$target;
                    m5.n0_2 controller = (m5.n0_2) this.$argument;
                    Composer composer = (Composer) p0;
                    int changed = (Integer) p1;
                    // True unless the low two bits equal exactly 2, e.g. changed = 2 gives false
                    // while 0, 1 or 3 give true; this and the low bit go to composerImpl.U, and
                    // when U returns false the body is skipped and only X() runs.
                    boolean shouldCompose = (changed & 3) != 2;
                    int forceFlag = changed & 1;
                    g1.k0_2 composerImpl = (g1.k0_2) composer;
                    if (composerImpl.U(forceFlag, shouldCompose)) {
                        Modifier modifier = androidx.compose.foundation.layout.b_2.d(w1.n_2.b, 1.0F);
                        boolean flag = $flag;
                        // Reads the next remembered value with R() and builds a new
                        // FocusFlagLambda of kind 6, stored with o0, only when the flag changed or
                        // R() returned the g1.m_2.a marker.
                        boolean flagChanged = composerImpl.g(flag);
                        Object layerBlock = composerImpl.R();
                        g1.d_2 empty = g1.m_2.a;
                        if (flagChanged || layerBlock == empty) {
                            layerBlock = new FocusFlagLambda(flag, 6);
                            composerImpl.o0(layerBlock);
                        }
                        Modifier layeredModifier = x.m_2.m(b2.d_2.e(a2.j_2.f(modifier, (Function1) layerBlock), FocusRequester.b));
                        // The flag is checked again for the second block, so both FocusFlagLambda
                        // instances are rebuilt together when the flag flips.
                        boolean flagChangedAgain = composerImpl.g(flag);
                        Object focusBlock = composerImpl.R();
                        if (flagChangedAgain || focusBlock == empty) {
                            focusBlock = new FocusFlagLambda(flag, 7);
                            composerImpl.o0(focusBlock);
                        }
                        Modifier focusModifier = b2.d_2.b(layeredModifier, (Function1) focusBlock);
                        u2.u0_2 measurePolicy = d0.q_2.d(w1.b_2.a, false);
                        // Long.hashCode folds the 64-bit T value into an int by XOR-ing its upper
                        // and lower halves.
                        int compositeKeyHash = Long.hashCode(composerImpl.T);
                        CompositionLocalMap localMap = composerImpl.l();
                        Modifier materializedModifier = w1.a_2.c(composer, focusModifier);
                        w2.h_2 factory = w2.i_2.b;
                        composerImpl.h0();
                        // Branches on composerImpl.S between k(factory) and r0(); both paths then
                        // run the same sequence of F and y calls with the measure policy, local
                        // map, hash and modifier.
                        if (composerImpl.S) {
                            composerImpl.k(factory);
                        } else {
                            composerImpl.r0();
                        }
                        g1.h_2.F(composer, measurePolicy, w2.i_2.f);
                        g1.h_2.F(composer, localMap, w2.i_2.e);
                        g1.h_2.F(composer, compositeKeyHash, w2.i_2.g);
                        g1.h_2.y(composer, w2.i_2.h);
                        g1.h_2.F(composer, materializedModifier, w2.i_2.d);
                        // Calls the content with the controller from $argument and a zero int,
                        // between h0() and the closing p(true).
                        content.invoke(controller, composer, Integer.valueOf(0));
                        composerImpl.p(true);
                    } else {
                        composerImpl.X();
                    }
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    m5.n0_2 navController = (m5.n0_2) this.$target;
                    m5.n0_2 childController = (m5.n0_2) this.$argument;
                    Composer composer = (Composer) p0;
                    int changed = (Integer) p1;
                    boolean shouldCompose = (changed & 3) != 2;
                    int forceFlag = changed & 1;
                    g1.k0_2 composerImpl = (g1.k0_2) composer;
                    if (composerImpl.U(forceFlag, shouldCompose)) {
                        w1.n_2 base = w1.n_2.b;
                        // The flag chooses between b_2.d with 1.0F and b_2.n with 0 applied to the
                        // same base modifier.
                        Modifier modifier = $flag ? androidx.compose.foundation.layout.b_2.d(base, 1.0F)
                                : androidx.compose.foundation.layout.b_2.n(base, 0);
                        Object cachedEnter = composerImpl.R();
                        g1.d_2 empty = g1.m_2.a;
                        // The four TransitionLambda instances, kinds 13 to 16, capture nothing, so
                        // each is built only when its slot returns the marker and is reused on
                        // later passes.
                        if (cachedEnter == empty) {
                            cachedEnter = new TransitionLambda(13);
                            composerImpl.o0(cachedEnter);
                        }
                        Function1 enterTransition = (Function1) cachedEnter;
                        Object cachedExit = composerImpl.R();
                        if (cachedExit == empty) {
                            cachedExit = new TransitionLambda(14);
                            composerImpl.o0(cachedExit);
                        }
                        Function1 exitTransition = (Function1) cachedExit;
                        Object cachedPopEnter = composerImpl.R();
                        if (cachedPopEnter == empty) {
                            cachedPopEnter = new TransitionLambda(15);
                            composerImpl.o0(cachedPopEnter);
                        }
                        Function1 popEnterTransition = (Function1) cachedPopEnter;
                        Object cachedPopExit = composerImpl.R();
                        if (cachedPopExit == empty) {
                            cachedPopExit = new TransitionLambda(16);
                            composerImpl.o0(cachedPopExit);
                        }
                        Function1 popExitTransition = (Function1) cachedPopExit;
                        // The non-short-circuit | calls h() on both controllers every pass, even
                        // when the first already reports a change.
                        boolean controllersChanged = composerImpl.h(navController) | composerImpl.h(childController);
                        Object graphBuilder = composerImpl.R();
                        if (controllersChanged || graphBuilder == empty) {
                            graphBuilder = new NavGraphLambda(navController, childController, 18);
                            composerImpl.o0(graphBuilder);
                        }
                        // Hands oj.f the navController, the "detail_child_idle" string, the chosen
                        // modifier, the four transitions and the graph builder, together with
                        // fixed integer arguments.
                        oj.f(navController, "detail_child_idle", modifier, null, enterTransition, exitTransition,
                                popEnterTransition, popExitTransition, (Function1) graphBuilder, composer, 115015728, 536);
                    } else {
                        composerImpl.X();
                    }
                    return Unit.INSTANCE;
                }
            // Any kind outside 0 to 7 renders a ContentItemCard, so an unexpected kind fails only
            // if $target is not a ContentItem.
            default:
                {
                    ContentItem item = (ContentItem) this.$target;
                    Function0 onClick = (Function0) this.$argument;
                    Composer composer = (Composer) p0;
                    int updatedFlags = g1.h_2.J(1);
                    DetailsKt.ContentItemCard(item, $flag, onClick, composer, updatedFlags);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * For callers whose target comes before the flag; the kind is supplied by the caller.
     */
    public ScreenLambda(Object target, boolean flag, Function function, int changedFlags, int kind) {
        this.kind = kind;
        this.$target = target;
        this.$flag = flag;
        this.$argument = function;
    }

    /**
     * Fixes kind 3, the only kind whose $argument is a Double.
     */
    public ScreenLambda(String target, Double argument, boolean flag, int changedFlags) {
        this.kind = 3;
        this.$target = target;
        this.$argument = argument;
        this.$flag = flag;
    }

    /**
     * Fixes kind 7; navController goes in $target and the second controller in $argument.
     */
    public ScreenLambda(m5.n0_2 target, boolean flag, m5.n0_2 argument) {
        this.kind = 7;
        this.$target = target;
        this.$flag = flag;
        this.$argument = argument;
    }

    /**
     * Flag-first order for kinds whose target is a String, such as 1 and 2; the kind is supplied
     * by the caller.
     */
    public ScreenLambda(boolean flag, String target, Function function, int changedFlags, int kind) {
        this.kind = kind;
        this.$flag = flag;
        this.$target = target;
        this.$argument = function;
    }
}
