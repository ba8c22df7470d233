package app.sync5

import app.tracking.TrackingExternalIds

/** A media-server library's items by each of their external ids (lower case, as MediaIdentifiers lists them). */
internal class TitleIndex(entries: List<ServerIndexEntry>) {
    private val byExternalId = HashMap<String, MutableList<String>>()

    init {
        for (entry in entries) {
            for (id in MediaIdentifiers.getLowercaseIds(entry.ids)) {
                byExternalId.getOrPut(id) { ArrayList() }.add(entry.itemId)
            }
        }
    }

    /** The ids of the items sharing any external id with [ids], each once, in library order per id. */
    fun lookup(ids: TrackingExternalIds): Set<String> =
        MediaIdentifiers.getLowercaseIds(ids).flatMapTo(LinkedHashSet()) { byExternalId[it].orEmpty() }
}
