/*
 * Compose lambda that stores its arguments at construction and, when the composer invokes it,
 * casts them back and forwards them to a renderer chosen by variant. The list-based constructor
 * sets variant 1, and invoke then calls CatalogKt.EpisodePicker with the stored subject, items,
 * extra, label and callbacks. The other constructor sets variant 0.
 */
package ui.catalog;

import androidx.compose.runtime.Composer;
import app.ui.detail.CatalogKt;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import app.metadata.TmdbEntityBrowseData;

public final class ConfigLambda implements Function2 {
    // 0 renders the backdrop header, 1 the episode picker
    public final int variant;
    public final Object subject;
    /**
     * Typed as Collection because one constructor stores a List here and the other a Set.
     */
    public final Collection items;
    public final Object extra;
    public final String label;
    /**
     * Typed as Function because it holds a Function0 for variant 1 and a Function3 for variant 0.
     */
    public final Function action;
    public final Function1 onSelect;
    /**
     * Holds a Function1 for variant 1 and a Function2 for variant 0.
     */
    public final Function callback;
    public final int value;

    /**
     * extra must be an Integer or null, since invoke casts it back to Integer.
     */
    public ConfigLambda(List subject, List items, Integer extra, String label, Function0 action, Function1 onSelect, Function1 callback, int value) {
        this.variant = 1;
        this.subject = subject;
        this.items = items;
        this.extra = extra;
        this.label = label;
        this.action = action;
        this.onSelect = onSelect;
        this.callback = callback;
        this.value = value;
    }

    /**
     * flags is accepted but not stored.
     */
    public ConfigLambda(TmdbEntityBrowseData subject, String label, Set items, Set extra, int value, Function3 action, Function1 onSelect, Function2 callback, int flags) {
        this.variant = 0;
        this.subject = subject;
        this.label = label;
        this.items = items;
        this.extra = extra;
        this.value = value;
        this.action = action;
        this.onSelect = onSelect;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // Variant 0 stands in left-out ConfigLambdaPending.java: app.privavia.AppUtilKt is in no file of
                // the build.
                throw new kotlin.NotImplementedError("ConfigLambda variant 0: see ConfigLambdaPending.java");
            default:
                // The second argument is the changed-flags Integer; it is unboxed but takes no
                // part in rendering.
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // The source-form EpisodePicker takes no composer or changed flags.
                CatalogKt.EpisodePicker((List) this.subject, (List) this.items, (Integer) this.extra, this.label, (Function0) this.action, this.onSelect, (Function1) this.callback);
                // Kotlin function types expect a result, so Unit is returned.
                return Unit.INSTANCE;
        }
    }
}
