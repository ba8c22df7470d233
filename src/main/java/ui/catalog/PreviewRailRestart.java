/*
 * Restart lambda for the preview rail. It captures every argument that AppUtilKt.renderPreviewRail
 * needs, and each time the composer invokes it, it calls that function again with the same
 * captured values plus the current composer. The caller's changed flags are discarded, and a value
 * from g1.h_2.J(1) is passed in their place. The captured fields are final, so repeated
 * invocations always render from the same inputs.
 */
package ui.catalog;


import f0.i0_2;

import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import app.privavia.AppUtilKt;

import app.metadata.CatalogEntry;

import app.ui2.PosterCardStyle;

public final class PreviewRailRestart implements Function2 {
    public final CatalogEntry entry;
    public final FocusRequester focusRequester;
    public final boolean enabled;
    public final i0_2 listState;
    public final Map itemMap;
    public final int index;
    public final PosterCardStyle cardStyle;
    public final Set primaryKeys;
    public final Set secondaryKeys;
    public final String title;
    public final int count;
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final Function1 onSelect;
    public final Function1 onChange;
    public final Function1 onUpdate;
    public final Function2 content;

    /**
     * flags is accepted but not stored; only the seventeen listed values are kept.
     */
    public PreviewRailRestart(CatalogEntry entry, FocusRequester focusRequester, boolean enabled, i0_2 listState, Map itemMap, int index, PosterCardStyle cardStyle, Set primaryKeys, Set secondaryKeys, String title, int count, Function0 primaryAction,
            Function0 secondaryAction, Function1 onSelect, Function1 onChange, Function1 onUpdate, Function2 content, int flags) {
        this.entry = entry;
        this.focusRequester = focusRequester;
        this.enabled = enabled;
        this.listState = listState;
        this.itemMap = itemMap;
        this.index = index;
        this.cardStyle = cardStyle;
        this.primaryKeys = primaryKeys;
        this.secondaryKeys = secondaryKeys;
        this.title = title;
        this.count = count;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.onSelect = onSelect;
        this.onChange = onChange;
        this.onUpdate = onUpdate;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // This value, not the incoming flags, is what renderPreviewRail receives as its changed
        // argument.
        int changed = g1.h_2.J(1);
        AppUtilKt.renderPreviewRail(this.entry, this.focusRequester, this.enabled, this.listState, this.itemMap, this.index, this.cardStyle, this.primaryKeys, this.secondaryKeys, this.title, this.count, this.primaryAction, this.secondaryAction, this.onSelect, this.onChange, this.onUpdate, this.content, composer, changed);
        // Unit satisfies the Kotlin Function2 return type.
        return Unit.INSTANCE;
    }
}
