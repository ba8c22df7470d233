/*
 * Defers one of three composable calls until invoke receives a Composer. Each constructor fixes
 * kind and stores its arguments in shared Object fields. invoke casts them back and calls d7.a_2.J
 * for kind 0, u6.g_2.b for kind 1, or h1_2.b for anything else. Changed flags go through g1.h_2.J,
 * the first with bit 1 forced on, and each target receives its arguments in its constructor's
 * parameter order.
 */
package grid2;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import d0.m1_2;

import grid2.c0_2;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import x.a2_2;

import ui.shapes.h1_2;

public final class GridContentFunction implements Function2 {

    /**
     * Set to 0 by the MinimumSize constructor, 1 by the ItemLayoutInfo one and 2 by the Function0
     * one; invoke's default branch serves 2.
     */
    public final int kind;
    /**
     * Holds a Function1 for kinds 0 and 1 and a Function3 for kind 2; invoke casts accordingly.
     */
    public final Function content;
    public final Object gridCells;
    public final Object item;
    public final Object itemKey;
    /**
     * Slots like this hold different types per kind: sync is a z.k for kinds 0 and 1 but a y5.d_2
     * for kind 2, and item is an a2_2 or an m1_2. Reading one with the wrong kind's cast throws
     * ClassCastException.
     */
    public final Object sync;
    public final Object state;
    public final Object padding;
    public final int changed2;
    public final int changed;
    /**
     * Holds the kind-specific first argument: MinimumSize, ItemLayoutInfo or Function0.
     */
    public final Object captured;
    public final boolean enabled;
    public final Modifier modifier;

    public GridContentFunction(Modifier modifier,
                               c0_2 catalogSyncer,
                               ItemLayoutInfo layoutInfo,
                               PaddingValues paddingValues,
                               z.k optionLambda,
                               boolean enabled,
                               a2_2 collectionItem,
                               d0.h_2 itemKey,
                               d0.e_2 gridCells,
                               Function1 function1,
                               int changed,
                               int changed2) {
        // Kind 1 keeps the ItemLayoutInfo in captured and the z.k in sync for u6.g_2.b.
        this.kind = 1;
        this.modifier = modifier;
        this.state = catalogSyncer;
        this.captured = layoutInfo;
        this.padding = paddingValues;
        this.sync = optionLambda;
        this.enabled = enabled;
        this.item = collectionItem;
        this.itemKey = itemKey;
        this.gridCells = gridCells;
        this.content = function1;
        this.changed = changed;
        this.changed2 = changed2;
    }

    public GridContentFunction(Function0 function0,
                               Modifier modifier,
                               boolean enabled,
                               y5.h_2 contentPadding,
                               y5.g_2 badgeFilter,
                               y5.i_2 paddingValues,
                               y5.e_2 cardBorder,
                               y5.d_2 authResponse,
                               m1_2 boxScope,
                               Function3 function3,
                               int changed,
                               int changed2) {
        // Kind 2 maps contentPadding to state, badgeFilter to padding, paddingValues to itemKey,
        // cardBorder to gridCells, authResponse to sync and boxScope to item. invoke's default
        // branch reads them back from those same fields.
        this.kind = 2;
        float defaultValue = z5.d_2.a;
        this.captured = function0;
        this.modifier = modifier;
        this.enabled = enabled;
        this.state = contentPadding;
        this.padding = badgeFilter;
        this.itemKey = paddingValues;
        this.gridCells = cardBorder;
        this.sync = authResponse;
        this.item = boxScope;
        this.content = function3;
        this.changed = changed;
        this.changed2 = changed2;
    }

    public GridContentFunction(MinimumSize minimumSize,
                               Modifier modifier,
                               c0_2 catalogSyncer,
                               PaddingValues paddingValues,
                               d0.h_2 itemKey,
                               d0.e_2 gridCells,
                               z.k channelSyncManager,
                               boolean enabled,
                               a2_2 collectionItem,
                               Function1 function1,
                               int changed,
                               int changed2) {
        // Kind 0 keeps the MinimumSize in captured for d7.a_2.J.
        this.kind = 0;
        this.captured = minimumSize;
        this.modifier = modifier;
        this.state = catalogSyncer;
        this.padding = paddingValues;
        this.itemKey = itemKey;
        this.gridCells = gridCells;
        this.sync = channelSyncManager;
        this.enabled = enabled;
        this.item = collectionItem;
        this.content = function1;
        this.changed = changed;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object p1, Object changedObj) {
        Composer composer = (Composer) p1;
        switch (this.kind) {
            case 0: {
                // Kind 0 passes changed2 through untouched, while kinds 1 and 2 also run it
                // through g1.h_2.J.
                int changedFlags = g1.h_2.J(this.changed | 1);
                d0.e_2 gridCellsVar = (d0.e_2) this.gridCells;
                Function1 function1Var = (Function1) this.content;
                d7.a_2.J((MinimumSize) this.captured, this.modifier, (c0_2) this.state, (PaddingValues) this.padding, (d0.h_2) this.itemKey, gridCellsVar, (z.k) this.sync, this.enabled, (a2_2) this.item, function1Var, composer, changedFlags, this.changed2);
                return Unit.INSTANCE;
            }
            case 1: {
                int changedFlags = g1.h_2.J(this.changed | 1);
                int changedFlags2 = g1.h_2.J(this.changed2);
                z.k syncVar = (z.k) this.sync;
                d0.h_2 itemVar = (d0.h_2) this.itemKey;
                d0.e_2 gridCellsVar = (d0.e_2) this.gridCells;
                Function1 function1Var = (Function1) this.content;
                u6.g_2.b(this.modifier, (c0_2) this.state, (ItemLayoutInfo) this.captured, (PaddingValues) this.padding, syncVar, this.enabled, (a2_2) this.item, itemVar, gridCellsVar, function1Var, composer, changedFlags, changedFlags2);
                return Unit.INSTANCE;
            }
            default: {
                float defaultValue = z5.d_2.a;
                int changedFlags = g1.h_2.J(this.changed | 1);
                int changedFlags2 = g1.h_2.J(this.changed2);
                y5.d_2 syncVar = (y5.d_2) this.sync;
                y5.e_2 cardBorderVar = (y5.e_2) this.gridCells;
                y5.i_2 paddingValuesVar = (y5.i_2) this.itemKey;
                Function3 function3Var = (Function3) this.content;
                // Adding a parameter to one target means changing its constructor, the field it is
                // stored in and this cast together.
                h1_2.b((Function0) this.captured, this.modifier, this.enabled, (y5.h_2) this.state, (y5.g_2) this.padding, paddingValuesVar, cardBorderVar, syncVar, (m1_2) this.item, function3Var, composer, changedFlags, changedFlags2);
                return Unit.INSTANCE;
            }
        }
    }
}
