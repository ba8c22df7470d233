package app.ixrivo

import app.tracking.TrackingExternalIds
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

/** A stored snapshot decodes with numeric and text ids, and its entries are found by id through the index. */
class EntryIndexTest {
    private val stored = """
        {"isInitialized":true,"entries":[
          {"mediaType":"shows","status":"watching","show":{"title":"First","ids":{"ixrivo":5,"tmdb":99}}},
          {"mediaType":"movies","status":"completed","movie":{"title":"Film","year":2020,"ids":{"ixrivo":7,"imdb":" TT0000007 "}}},
          {"mediaType":"shows","status":"hold","show":{"title":"Later","ids":{"tmdb":99}}}
        ]}
    """.trimIndent()

    @Test
    fun findsEntriesByContentIdAndEarliestIdMatch() {
        val snapshot = Json.decodeFromString(IxrivoSyncSnapshot.serializer(), stored)
        val entries = snapshot.entries
        val index = EntryIndex(entries)

        assertEquals(WatchStatus.COMPLETED, entries[1].status)
        assertSame(entries[1], index.findByContentId("tt0000007", entries))
        // Both shows carry tmdb 99: the earliest position wins, as in a linear search.
        assertSame(entries[0], EntryIndex.findByIds(index, entries, TrackingExternalIds(tmdb = 99)))
        assertSame(entries[2], index.findMatch(entries, TrackingExternalIds(tmdb = 99)) { it.status == WatchStatus.ON_HOLD })
        // A copy of the list is not the indexed one, so it is searched linearly with the same result.
        assertSame(entries[1], index.findByContentId("ixrivo:7", entries.toList()))
        assertNull(index.findByContentId("tt0000008", entries))
    }
}
