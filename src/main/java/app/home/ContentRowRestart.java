/*
 * Calls ContentRow again with every argument captured at construction, adding the composer handed
 * to invoke and two bit sets derived from the stored changed and changed1. The constructor lists
 * its arguments in ContentRow's order but takes variant last. Both switch branches make the same
 * call, so variant does not change what invoke does. Each call returns Unit.
 */
package app.home;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class ContentRowRestart implements Function2 {
    public final int variant;
    public final HomeUiState uiState;
    public final CatalogFocusState focusState;
    public final Function3 content1;
    public final Function1 callback1;
    public final Function1 callback2;
    public final Function1 callback3;
    /**
     * flag is a plain boolean fixed at construction, so a different value needs a new instance.
     */
    public final boolean flag;
    public final Function3 content2;
    public final Function2 callback4;
    public final Function4 callback5;
    public final Function1 callback6;
    public final Function1 callback7;
    public final Function2 callback8;
    public final na.d4_2 rowsState;
    public final Function1 callback9;
    public final Function3 content3;
    public final Function1 callback10;
    /**
     * Passed as the last value argument, just ahead of the composer.
     */
    public final int index;
    public final int changed;
    public final int changed1;

    /**
     * Arguments are stored one to one without checks. Several neighbouring parameters share
     * Function1 or Function3, so swapping two of them still compiles and hands ContentRow the
     * wrong callback.
     */
    public ContentRowRestart(HomeUiState uiState, CatalogFocusState focusState, Function3 content1,
            Function1 callback1, Function1 callback2, Function1 callback3, boolean flag, Function3 content2,
            Function2 callback4, Function4 callback5, Function1 callback6, Function1 callback7, Function2 callback8,
            na.d4_2 rowsState, Function1 callback9, Function3 content3, Function1 callback10, int index,
            int changed, int changed1, int variant) {
        this.variant = variant;
        this.uiState = uiState;
        this.focusState = focusState;
        this.content1 = content1;
        this.callback1 = callback1;
        this.callback2 = callback2;
        this.callback3 = callback3;
        this.flag = flag;
        this.content2 = content2;
        this.callback4 = callback4;
        this.callback5 = callback5;
        this.callback6 = callback6;
        this.callback7 = callback7;
        this.callback8 = callback8;
        this.rowsState = rowsState;
        this.callback9 = callback9;
        this.content3 = content3;
        this.callback10 = callback10;
        this.index = index;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        // composerArg must be a Composer, or this cast throws. changedArg is not read.
        Composer composer = (Composer) composerArg;
        switch (variant) {
            case 0:
                {
                    // The low bit of changed is forced on before J, so 4 becomes 5 and 5 stays 5.
                    // changed1 goes to J unaltered.
                    int updatedChanged = g1.h_2.J(this.changed | 1);
                    int updatedChanged1 = g1.h_2.J(this.changed1);
                    // The order here must match ContentRow's signature: the captured values, then
                    // index, then the composer, then the two derived bit sets.
                    ContentRowKt.ContentRow(uiState, focusState, content1, callback1, callback2, callback3, flag,
                            content2, callback4, callback5, callback6, callback7, callback8, rowsState, callback9,
                            content3, callback10, index, composer, updatedChanged, updatedChanged1);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int updatedChanged = g1.h_2.J(this.changed | 1);
                    int updatedChanged1 = g1.h_2.J(this.changed1);
                    ContentRowKt.ContentRow(uiState, focusState, content1, callback1, callback2, callback3, flag,
                            content2, callback4, callback5, callback6, callback7, callback8, rowsState, callback9,
                            content3, callback10, index, composer, updatedChanged, updatedChanged1);
                    return Unit.INSTANCE;
                }
        }
    }
}
