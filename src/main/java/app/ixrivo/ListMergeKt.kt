/*
 * Detects changes between activity snapshots and merges library entries from the service. The
 * differs functions treat a missing snapshot as changed and compare chosen fields for every media
 * type. applyDelta overlays a partial response on the current list by external id.
 * filterToAuthoritative keeps only entries that a full response still contains. Both return lists
 * sorted by order.
 */
package app.ixrivo

import app.player.DataStoreLoader

/**
 * Sorts by three keys in turn, each one breaking ties in the one before.
 */
val order: Comparator<IxrivoLibraryEntry> = compareBy(
    DataStoreLoader(27),
    DataStoreLoader(28),
    DataStoreLoader(29),
)

internal fun IxrivoActivities?.differsInAnyField(other: IxrivoActivities): Boolean {
    if (this == null) return true
    return IxrivoMediaType.entries.any { type ->
        val u = other.forType(type)
        val x = forType(type)
        u.ratedAt != x.ratedAt ||
            u.planToWatch != x.planToWatch ||
            u.watching != x.watching ||
            u.completed != x.completed ||
            u.hold != x.hold ||
            u.dropped != x.dropped
    }
}

internal fun IxrivoActivities?.differsInPlayback(other: IxrivoActivities): Boolean {
    if (this == null) return true
    return IxrivoMediaType.entries.any { type ->
        val x = forType(type)
        val u = other.forType(type)
        u.playback != x.playback
    }
}

internal fun IxrivoActivities?.differsInRemovedFromList(other: IxrivoActivities): Boolean {
    if (this == null) return true
    return IxrivoMediaType.entries.any { type ->
        val x = forType(type)
        val u = other.forType(type)
        u.removedFromList != x.removedFromList
    }
}

internal fun applyDelta(
    current: List<IxrivoLibraryEntry>,
    delta: IxrivoAllItemsResponse,
): List<IxrivoLibraryEntry> {
    // Current entries without an external id are dropped here.
    val out = LinkedHashMap<String, IxrivoLibraryEntry>()
    for (item in current) {
        val key = item.resolveExternalId() ?: continue
        out[key] = item
    }

    val incoming = ArrayList<IxrivoLibraryEntry>()
    // Holds only the media types whose list the delta includes; a null list leaves that type's
    // stored entries as they are.
    val deletedKeys = linkedSetOf<IxrivoMediaType>()
    if (delta.shows != null) deletedKeys.add(IxrivoMediaType.SHOWS)
    if (delta.movies != null) deletedKeys.add(IxrivoMediaType.MOVIES)
    if (delta.anime != null) deletedKeys.add(IxrivoMediaType.ANIME)
    for (key in deletedKeys) {
        for (item in delta.getItemsFor(key)) {
            val id = item.resolveExternalId()
            // An incoming item replaces the stored entry with the same id. An item without an id
            // is not stored but still takes part in the pruning below.
            if (id != null) out[id] = item
            incoming.add(item)
        }
    }

    // Drop older entries that refer to the same media as an incoming item.
    for (item in incoming) {
        val kind = (item.movieOrShow ?: continue)
        // The identity check keeps the incoming item itself while removing other entries with an
        // equal movieOrShow.
        out.entries.removeIf { it.value !== item && it.value.movieOrShow == kind }
    }

    return out.values.sortedWith(order)
}

internal fun filterToAuthoritative(
    current: List<IxrivoLibraryEntry>,
    authoritative: IxrivoAllItemsResponse,
): List<IxrivoLibraryEntry> {
    val keys = buildSet {
        IxrivoMediaType.entries.forEach { bucket ->
            authoritative.getItemsFor(bucket).mapNotNull { it.resolveExternalId() }.forEach(::add)
        }
    }
    // Keeps the current entries, not the response's copies, whose id appears in any bucket of the
    // response; entries without an id are dropped.
    return current
        .filter { it.resolveExternalId()?.let(keys::contains) == true }
        .sortedWith(order)
}
