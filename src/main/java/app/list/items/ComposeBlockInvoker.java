/*
 * Stores every argument of one grid call so the call can be repeated later with whatever composer
 * and changed value the caller passes in. invoke casts the two Object-typed slots to the types the
 * chosen grid needs and checks that the changed argument is an Integer. It then re-derives the
 * flags and forwards all captured values in the order the constructor received them. All fields
 * are final, so each invocation repeats the same call.
 */
package app.list.items;

import androidx.compose.runtime.Composer;
import layout.ContentPadding;
import layout.GridCells;
import layout.RowCells;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import foundation.ScrollEffect;

import coroutines2.ScrollBehavior;

import grid.ComposeViewModelUtils;

import runtime.ComposeFunctions;

import ui.CardData;
import ui.ItemAlignment;
import ui.Modifier2;

/**
 * Re-invokes one of two grid composables with the captured arguments:
 * kind 0 calls {@code ComposeViewModelUtils.columnsGrid}, any other kind
 * {@code ComposeViewModelUtils.rowsGrid}.
 */
public final class ComposeBlockInvoker implements Function2 {

    public final Modifier2 stateHolder;
    public final LazyListState slotProvider;
    public final ContentPadding measurePolicy;
    /**
     * Holds GridCells when kind is 0 and RowCells otherwise. A mismatch only surfaces as a
     * ClassCastException when invoke runs.
     */
    public final Object definition;
    /**
     * Holds ItemAlignment for kind 0 and CardData for any other kind, with the same late cast.
     */
    public final Object slotTable;
    public final ScrollBehavior pager;
    public final boolean flag;
    public final ScrollEffect scrollState;
    public final Function1 itemProvider;
    /**
     * Base flags that invoke ORs with 1 and passes through updateChangedFlags on every call. The
     * stored value itself never changes.
     */
    public final int flags;
    /**
     * Forwarded untouched as the last argument of either grid call.
     */
    public final int changed;
    public final int kind;

    public ComposeBlockInvoker(
            Modifier2 stateHolder,
            LazyListState slotProvider,
            ContentPadding measurePolicy,
            Object definition,
            Object slotTable,
            ScrollBehavior pager,
            boolean flag,
            ScrollEffect scrollState,
            Function1 itemProvider,
            int flags,
            int changed,
            int kind) {
        this.kind = kind;
        this.stateHolder = stateHolder;
        this.slotProvider = slotProvider;
        this.measurePolicy = measurePolicy;
        this.definition = definition;
        this.slotTable = slotTable;
        this.pager = pager;
        this.flag = flag;
        this.scrollState = scrollState;
        this.itemProvider = itemProvider;
        this.flags = flags;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composer, Object changedObj) {
        switch (kind) {
            case 0: {
                GridCells columns = (GridCells) definition;
                ItemAlignment callbacks = (ItemAlignment) slotTable;
                Composer comp = (Composer) composer;
                ((Integer) changedObj).getClass();
                // For example, flags 4 becomes 5 before updateChangedFlags derives the value
                // passed to the grid.
                int newFlags = ComposeFunctions.updateChangedFlags(flags | 1);
                ComposeViewModelUtils.columnsGrid(
                        stateHolder,
                        slotProvider,
                        measurePolicy,
                        columns,
                        callbacks,
                        pager,
                        flag,
                        scrollState,
                        itemProvider,
                        comp,
                        newFlags,
                        changed);
                return Unit.INSTANCE;
            }
            default: { // any other kind
                RowCells placeholders = (RowCells) definition;
                CardData data = (CardData) slotTable;
                Composer comp = (Composer) composer;
                ((Integer) changedObj).getClass();
                int newFlags = ComposeFunctions.updateChangedFlags(flags | 1);
                ComposeViewModelUtils.rowsGrid(
                        stateHolder,
                        slotProvider,
                        measurePolicy,
                        placeholders,
                        data,
                        pager,
                        flag,
                        scrollState,
                        itemProvider,
                        comp,
                        newFlags,
                        changed);
                return Unit.INSTANCE;
            }
        }
    }
}
