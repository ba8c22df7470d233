/*
 * Captures the thirteen arguments of MetaPreviewRows.MetaPreviewRow plus three int values and
 * calls the row again with a given Composer. Both kind branches make the same call, so kind does
 * not change the result.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.core.CarouselRowList;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Replays MetaPreviewRows.MetaPreviewRow with the captured arguments.
 */
public final class MetaPreviewRowRestart implements Function2 {
    public final CarouselRowList listState;
    public final Function1 onItemClick;
    public final Function1 onPageChange;
    public final Function1 onRefresh;
    /**
     * Despite its name, this field holds a FocusRequester and is passed in the fifth position.
     */
    public final FocusRequester scrollState;
    public final boolean enabled;
    public final boolean showHeader;
    public final float spacing;
    public final int columns;
    public final boolean showTitles;
    /**
     * items is forwarded eleventh and listState first; both reach the row separately.
     */
    public final List items;
    public final boolean loading;
    public final Modifier modifier;
    /**
     * changed, changedFlags and defaultFlags fill the row's last three int positions, in that
     * order.
     */
    public final int changed;
    public final int changedFlags;
    public final int defaultFlags;
    public final int kind;

    public MetaPreviewRowRestart(CarouselRowList listState, Function1 onItemClick, Function1 onPageChange, Function1 onRefresh, FocusRequester scrollState, boolean enabled, boolean showHeader, float spacing, int columns, boolean showTitles, List items, boolean loading, Modifier modifier, int changed, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.listState = listState;
        this.onItemClick = onItemClick;
        this.onPageChange = onPageChange;
        this.onRefresh = onRefresh;
        this.scrollState = scrollState;
        this.enabled = enabled;
        this.showHeader = showHeader;
        this.spacing = spacing;
        this.columns = columns;
        this.showTitles = showTitles;
        this.items = items;
        this.loading = loading;
        this.modifier = modifier;
        this.changed = changed;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;

        // Case 0 and every other kind run the same statements, so adding a new kind value silently
        // falls into the default branch.
        switch (i) {
            case 0:
                ((Integer) obj2).getClass();
                // Only changed gets | 1 before J; changedFlags goes through J unchanged and
                // defaultFlags is passed raw. Example: changed 6 reaches J as 7, while
                // changedFlags 6 stays 6.
                int i1 = g1.h_2.J(this.changed | 1);
                int i2 = g1.h_2.J(this.changedFlags);

                MetaPreviewRows.MetaPreviewRow(
                    this.listState,
                    this.onItemClick,
                    this.onPageChange,
                    this.onRefresh,
                    this.scrollState,
                    this.enabled,
                    this.showHeader,
                    this.spacing,
                    this.columns,
                    this.showTitles,
                    this.items,
                    this.loading,
                    this.modifier,
                    composer,
                    i1,
                    i2,
                    this.defaultFlags
                );

                return Unit.INSTANCE;

            case 1:
            default:
                ((Integer) obj2).getClass();
                // Reuses the i1 and i2 locals declared in case 0, which Java allows because switch
                // cases share one scope. Both are recomputed here, so no value from case 0 carries
                // over.
                i1 = g1.h_2.J(this.changed | 1);
                i2 = g1.h_2.J(this.changedFlags);

                MetaPreviewRows.MetaPreviewRow(
                    this.listState,
                    this.onItemClick,
                    this.onPageChange,
                    this.onRefresh,
                    this.scrollState,
                    this.enabled,
                    this.showHeader,
                    this.spacing,
                    this.columns,
                    this.showTitles,
                    this.items,
                    this.loading,
                    this.modifier,
                    composer,
                    i1,
                    i2,
                    this.defaultFlags
                );

                return Unit.INSTANCE;
        }
    }
}
