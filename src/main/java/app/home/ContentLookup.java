package app.home;

import java.util.Map;

public abstract class ContentLookup {
    // Falls back to the "series" and "tv" keys when the given type has no entry.
    public static final MetaSummary findEntry(HomeViewModel homeViewModel, String contentType, String id) {
        Map metaDetails = homeViewModel.trailerCache;
        // Keys have the form "type:id"; null is returned only when none of the three lookups finds
        // an entry.
        MetaSummary entry = (MetaSummary) metaDetails.get(contentType + ":" + id);
        if (entry == null) {
            entry = (MetaSummary) metaDetails.get("series:" + id);
            if (entry == null) {
                entry = (MetaSummary) metaDetails.get("tv:" + id);
            }
        }
        return entry;
    }
}
