/*
 * Mutable holder for one catalog row: loading and expansion flags, the cached and last
 * CatalogGroup, its items and text fields, a paging flag and three image caches.
 */
package app.home;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.CollectionsKt;

public final class CatalogState {
    public boolean isLoading;
    public CatalogGroup cachedResponse;
    public boolean isExpanded;
    public CatalogGroup lastResponse;
    public List items = CollectionsKt.emptyList();
    public String title = "";
    public String subtitle = "";
    public String sourceId = "";
    public boolean isEnabled = true;
    public List tags = CollectionsKt.emptyList();
    public String sortKey = "";
    public boolean hasMore = true;
    /**
     * The three caches are final ConcurrentHashMap instances, so their contents can change from
     * several threads while the references stay fixed.
     */
    public final ConcurrentHashMap posterCache = new ConcurrentHashMap();
    public final ConcurrentHashMap backdropCache = new ConcurrentHashMap();
    public final ConcurrentHashMap logoCache = new ConcurrentHashMap();

    public CatalogState() {
    }
}
