/*
 * When invoked, calls the callback with one constant picked by variant and returns Unit. Variants
 * 0 and 5 both pass TV, and 1 and 6 both pass Boolean.TRUE. Variants 2 and 3 pass the strings asc
 * and desc, 4 passes MOVIE and 7 passes CatalogSortField.TITLE. Any other variant passes null.
 */
package app.ui.collections;

import com.sysalin.tv.domain.model.TmdbCollectionMediaType;

import app.ui.detail.CatalogSortField;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Invokes the callback with a fixed value chosen by the variant.
public final class ValueDispatchLambda implements Function0 {
    public final int variant;
    /**
     * This is a raw Function1, so nothing checks that the callback accepts the value its variant
     * sends. The variant must match the callback's parameter type.
     */
    public final Function1 callback;
    public ValueDispatchLambda(int v, Function1 callback) { this.variant = v; this.callback = callback; }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                callback.invoke(TmdbCollectionMediaType.TV);
                return Unit.INSTANCE;
            case 1:
                callback.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            case 2:
                callback.invoke("asc");
                return Unit.INSTANCE;
            case 3:
                callback.invoke("desc");
                return Unit.INSTANCE;
            case 4:
                callback.invoke(TmdbCollectionMediaType.MOVIE);
                return Unit.INSTANCE;
            case 5:
                callback.invoke(TmdbCollectionMediaType.TV);
                return Unit.INSTANCE;
            case 6:
                callback.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            case 7:
                callback.invoke(CatalogSortField.TITLE);
                return Unit.INSTANCE;
            default:
                callback.invoke(null);
                return Unit.INSTANCE;
        }
    }
}
