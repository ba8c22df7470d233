/*
 * Bundles the key, type and content functions and a placement value for one group of lazy items;
 * getKey and getType return the stored functions as given.
 */
package grid2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ItemKeyTypeProvider implements h0.t_2 {
    public final Function1 keyProvider;
    public final Function1 typeProvider;
    public final Function2 contentProvider;
    public final q1.t_2 placementSpec;

    /**
     * Parameters come in key, content, type order, which differs from the field order.
     */
    public ItemKeyTypeProvider(Function1 keyProvider, Function2 contentProvider, Function1 typeProvider, q1.t_2 placementSpec) {
        this.keyProvider = keyProvider;
        this.contentProvider = contentProvider;
        this.typeProvider = typeProvider;
        this.placementSpec = placementSpec;
    }

    @Override
    public final Function1 getKey() {
        return this.keyProvider;
    }

    @Override
    public final Function1 getType() {
        return this.typeProvider;
    }
}
