/*
 * Flattens one of a ListHolder's pending supplier lists on demand. It invokes each supplier in
 * order and concatenates the lists they return into a new ArrayList. Mode 0 drains pendingPre and
 * every other mode drains pendingPost. The drained field is then reset to an empty list.
 */
package lazystate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class DeferredListFlattener implements Function0 {
    public final int mode;
    public final ListHolder source;

    public DeferredListFlattener(ListHolder source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                ListHolder holder = this.source;
                List pendingPre = holder.pendingPre;
                ArrayList result = new ArrayList();
                int size = ((Collection) pendingPre).size();
                for (int i = 0; i < size; i++) {
                    // Example: suppliers returning [a, b] and [c] give [a, b, c]. Each element
                    // must be a Function0 that returns a List, or the casts throw
                    // ClassCastException.
                    CollectionsKt.addAll(result, (Iterable) (List) ((Function0) pendingPre.get(i)).invoke());
                }
                // The reset runs only after every supplier has returned, so a second call gives an
                // empty list. If a supplier throws, the field keeps all its suppliers.
                holder.pendingPre = CollectionsKt.emptyList();
                return result;
            default:
                ListHolder holder2 = this.source;
                List pendingPost = holder2.pendingPost;
                ArrayList result2 = new ArrayList();
                int size2 = ((Collection) pendingPost).size();
                for (int i = 0; i < size2; i++) {
                    CollectionsKt.addAll(result2, (Iterable) (List) ((Function0) pendingPost.get(i)).invoke());
                }
                holder2.pendingPost = CollectionsKt.emptyList();
                return result2;
        }
    }
}
