/*
 * Holds header, body and footer lists plus two lists of pending suppliers. Each pending list is
 * paired with a Kotlin Lazy that flattens it once through DeferredListFlattener.
 */
package lazystate;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ListHolder {
    public final List headerItems;
    public final List bodyItems;
    public final List footerItems;
    public List pendingPre;
    public List pendingPost;
    public final Lazy preLazy;
    public final Lazy postLazy;

    public ListHolder(List headerItems, List bodyItems, List footerItems, List pendingPre, List pendingPost) {
        this.headerItems = headerItems;
        this.bodyItems = bodyItems;
        this.footerItems = footerItems;
        this.pendingPre = pendingPre;
        this.pendingPost = pendingPost;
        // lazy does not run the flattener until the value is first read. The flattener therefore
        // sees pendingPre and pendingPost as they stand at that moment, not as passed here, and
        // reading preLazy empties pendingPre.
        this.preLazy = LazyKt.lazy(new DeferredListFlattener(this, 0));
        this.postLazy = LazyKt.lazy(new DeferredListFlattener(this, 1));
    }
}
