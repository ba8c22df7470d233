/*
 * Supplies a new one-element list holding the stored AudioRouteInfo on each invoke; mode 0 and
 * every other mode return the same result. The List result is the shape DeferredListFlattener
 * expects from each pending supplier.
 */
package lazystate;

import app.audio.AudioRouteInfo;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class SingletonListProvider implements Function0 {
    public final int mode;
    public final AudioRouteInfo value;

    public SingletonListProvider(AudioRouteInfo value, int mode) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return CollectionsKt.listOf(this.value);
            default:
                return CollectionsKt.listOf(this.value);
        }
    }
}
