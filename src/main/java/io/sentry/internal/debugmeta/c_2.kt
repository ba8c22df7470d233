/*
 * Bundles several unrelated jobs in one class whose two untyped fields, primary and secondary,
 * mean something different for each job: a sync pass that merges remote watched, playback and
 * dropped data into a snapshot, a growable int table padded with -1, a list of range lists, a
 * sparse index cache, a stable id builder, a bitmap release, Sentry debug-meta loading and a row
 * count. Each method casts these fields to the type its job needs, so an instance must be built
 * with values that match the methods later called on it.
 */
package io.sentry.internal.debugmeta

import app.privavia.JournalComparators
import app.privavia.PrivaViaDroppedRecord
import app.privavia.StateMerger
import app.privavia.SyncSerializers
import app.privavia.cursor
import app.privavia.dirtySections
import app.privavia.entries
import app.privavia.fetchRemoteState
import app.privavia.get
import app.privavia.hasBaseline
import app.privavia.remoteState
import app.privavia.resetRequired
import app.privavia.updatedAt
import app.privavia.copy
import app.util2.SyncSnapshots
import java.io.IOException
import app.catalog.StateFieldSelector
import app.privavia.SyncApiClient
import app.privavia.SyncHttpException
import app.privavia.SyncParseException
import app.privavia.SyncRemote
import app.privavia.SyncSection
import app.privavia.SyncSnapshot
import app.privavia.SyncTransportException
import app.privavia.SyncedItem
import app.privavia.JournalPage
import app.privavia.ItemState
import app.privavia.id
import app.privavia.status
import app.privavia.state
import app.privavia.localInfo
import app.privavia.firstTimestamp
import app.privavia.lastTimestamp
import app.privavia.title
import app.privavia.fallbackTitle
import app.privavia.primaryInfo
import app.privavia.secondaryInfo
import app.privavia.Timestamps
import android.graphics.Bitmap
import android.util.SparseIntArray
import java.util.Arrays
import io.sentry.ILogger
import io.sentry.SentryLevel
import java.util.Properties

// The kinds and members of this R8-merged class other than the PrivaVia sync (kind 17), its frame and the
// members below the sync (with the debug-meta loader's supertype) stand, moved aside unchanged, in left-out c_2Pending.kt with the class's other supertypes; the
// sync's names stand as aliases (app/privavia/SyncNames.kt, app.catalog.StateFieldSelector) of what its values are
// in the build, the journal lines' too: SyncedItem's eight slots (id, state, title, primaryInfo, secondaryInfo,
// localInfo, first/lastTimestamp) are PrivaViaWatchedRecord's (type, media, watchedAt, season, episode,
// episodeTitle, episodeTmdbId, episodeTvdbId): the app's own parser of watched entries (IxrivoHelpers'
// WatchedHistoryEntry: "watched_at", season, episode, the episode's title and tmdb/tvdb ids) and
// WatchSnapshotMapper (parseInstant(watchedAt)) read them so; a journal entry's status is its whole title (put, then resolved by its ids).

@Suppress("UNCHECKED_CAST")
open class c_2 : IDebugMetaLoader {
    // Selects which of the combined roles this instance serves.
    @JvmField
    var kind: Int = 0

    /**
     * Holds the role's main object, such as the sync client, the int table, the SparseIntArray,
     * the Bitmap or the ILogger.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Holds the role's second value, such as the clock read by sync, the range list, the
     * connection id, the ClassLoader or null.
     */
    @JvmField
    var secondary: Any? = null

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(primary: Any?, secondary: Any?, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Sets kind 17 and stores the remote and the clock that sync reads back from primary and
     * secondary.
     */
    constructor(remote: SyncRemote, now: () -> Long) {
        kind = 17
        primary = remote
        secondary = now
    }

    @Throws(SyncHttpException::class, SyncParseException::class, SyncTransportException::class)
    suspend fun sync(snapshot: SyncSnapshot): SyncSnapshot {
        val client = primary as SyncApiClient
        val remoteState = client.fetchRemoteState()
        val previous = snapshot.remoteState
        // noBaseline is false only when a baseline exists and previous is non-null, which is why
        // the later previous!! calls are reached only after noBaseline has been checked.
        val noBaseline = !(snapshot.hasBaseline && previous != null)
        val cursor = snapshot.cursor
        // The journal is only used for cursors younger than 30 days.
        var cursorExpired = true
        if (cursor != null) {
            // A negative age counts as expired: with a cursor of 1000 and updatedAt of 500, age is
            // -500, so watched, playback and dropped are all fetched in full.
            val age = Timestamps.toEpochMillis(remoteState.updatedAt) - Timestamps.toEpochMillis(cursor)
            if (0L <= age && age < 2592000000L) {
                cursorExpired = false
            }
        }

        val watched: List<SyncedItem>
        // A full fetch of watched items is used whenever there is no baseline, the cursor is
        // missing or stale, or the section was marked dirty.
        if (noBaseline || cursorExpired || snapshot.dirtySections.contains(SyncSection.WATCHED)) {
            watched = client.fetchWatched()
        } else if (!remoteState.differsFrom(previous!!, StateFieldSelector(11))) {
            watched = snapshot.watched
        } else {
            // cursor is non-null here, because cursorExpired can only be false after the non-null
            // branch ran.
            val page: JournalPage = client.get("/sync/journal", mapOf("since" to cursor), SyncSerializers.journalPage)
            if (!page.resetRequired) {
                val entries = page.entries
                // Every entry's status is put into the merger before any resolve call, so the
                // existing items and the entries are resolved after all journal statuses are
                // known.
                val merger = StateMerger(snapshot)
                for (entry in entries) {
                    merger.put(entry.id, ItemState(entry.status))
                }
                val byKey = LinkedHashMap<String, SyncedItem>()
                for (item in snapshot.watched) {
                    // The key is taken from a copy carrying the resolved state, but the value
                    // stored is the unchanged item; LinkedHashMap keeps the snapshot's order, and
                    // new keys are appended after it.
                    byKey[item.copy(state = merger.resolve(item.id, item.state.status)).key()] = item
                }
                // Entries are applied in JournalComparators(3) order, so a later entry with the
                // same key overwrites or removes what an earlier one wrote.
                for (entry in entries.sortedWith(JournalComparators(3))) {
                    val state = merger.resolve(entry.id, entry.status)
                    val firstTimestamp = entry.firstTimestamp
                    val lastTimestamp = entry.lastTimestamp
                    val item = SyncedItem(
                        entry.id,
                        state,
                        entry.title ?: entry.fallbackTitle,
                        entry.primaryInfo,
                        entry.secondaryInfo,
                        null,
                        firstTimestamp,
                        lastTimestamp
                    )
                    // A deleted entry drops its key, and deleting a key that is absent changes
                    // nothing.
                    if (entry.deleted) {
                        byKey.remove(item.key())
                    } else {
                        val existing = byKey[item.key()]
                        // localInfo always comes from the existing item, or is null for a new key,
                        // and journal timestamps win only when non-null: existing first 100 and
                        // last 200 with an entry of null and 300 give first 100 and last 300.
                        byKey[item.key()] = item.copy(
                            localInfo = existing?.localInfo,
                            firstTimestamp = firstTimestamp ?: existing?.firstTimestamp,
                            lastTimestamp = lastTimestamp ?: existing?.lastTimestamp
                        )
                    }
                }
                // This is a new list, so the identity check below sees watched as changed even if
                // the contents are equal.
                watched = byKey.values.toList()
            } else {
                // When the journal asks for a reset, its entries are ignored and the full list is
                // fetched.
                watched = client.fetchWatched()
            }
        }

        // Playback is reused under the same baseline, cursor and dirty rules as watched, using the
        // fields of StateFieldSelector(12); otherwise it is fetched again.
        val playback = if (!noBaseline && !cursorExpired && !snapshot.dirtySections.contains(SyncSection.PLAYBACK) &&
            !remoteState.differsFrom(previous!!, StateFieldSelector(12))
        ) {
            snapshot.playback
        } else {
            client.fetchPlayback()
        }

        val dropped = if (!noBaseline && !cursorExpired && !snapshot.dirtySections.contains(SyncSection.DROPPED) &&
            !remoteState.differsFrom(previous!!, StateFieldSelector(10))
        ) {
            snapshot.dropped
        } else {
            // Each fetched record is reduced to its media ids and season number.
            client.fetchDropped().map { PrivaViaDroppedRecord(it.media.ids, it.seasonNumber) }
        }

        // The cursor moves to the remote updatedAt and the dirty set is cleared, so the next sync
        // starts from this remote state.
        val updated = snapshot.copy(
            watched = watched,
            playback = playback,
            dropped = dropped,
            remoteState = remoteState,
            cursor = remoteState.updatedAt,
            syncedAt = (secondary as () -> Long)(),
            dirtySections = emptySet()
        )
        // This compares references with ===, so the rebuild is skipped only when both lists are
        // the snapshot's own objects; a change only in dropped does not trigger a rebuild.
        if (watched === snapshot.watched && playback === snapshot.playback) {
            return updated
        }
        return SyncSnapshots.rebuild(updated)
    }

    /**
     * Appends the whole list as one element of secondary, not its items.
     */
    fun addRanges(ranges: ArrayList<*>) {
        (secondary as ArrayList<Any?>).add(ranges)
    }

    /**
     * Resets every slot to -1 but keeps the array's size.
     */
    fun clear() {
        val data = primary as IntArray?
        if (data != null) {
            Arrays.fill(data, -1)
        }
        secondary = null
    }

    fun ensureSize(position: Int) {
        val data = primary as IntArray?
        if (data == null) {
            // A first call with position 3 creates 11 slots, since max(3, 10) + 1 is 11.
            val created = IntArray(Math.max(position, 10) + 1)
            primary = created
            Arrays.fill(created, -1)
            return
        }
        if (position >= data.size) {
            var length = data.size
            // The length doubles until it passes position: for size 11 and position 25 it goes 22,
            // then 44; old values are copied and the new tail is set to -1.
            while (length <= position) {
                length *= 2
            }
            val grown = IntArray(length)
            primary = grown
            System.arraycopy(data, 0, grown, 0, data.size)
            Arrays.fill(grown, data.size, grown.size, -1)
        }
    }

    fun clearIndexCache() {
        (primary as SparseIntArray).clear()
    }

    fun stableId(itemId: String): String {
        val connectionId = secondary as String
        // % is escaped before the colon, so the % in %3A is not escaped again: with connection id
        // c, item a:b% becomes srv1:c:a%3Ab%25.
        return "srv1:" + connectionId + ":" + itemId.replace("%", "%25").replace(":", "%3A")
    }

    fun recycle() {
        (primary as Bitmap).recycle()
    }

    override fun loadDebugMeta(): List<Properties>? {
        val logger = primary as ILogger
        val list = ArrayList<Properties>()
        try {
            val resources = (secondary as ClassLoader).getResources("sentry-debug-meta.properties")
            while (resources.hasMoreElements()) {
                val url = resources.nextElement()
                try {
                    // use closes each stream even when load fails, and each URL gets its own
                    // Properties object.
                    url.openStream().use { stream ->
                        val properties = Properties()
                        properties.load(stream)
                        list.add(properties)
                        logger.log(SentryLevel.INFO, "Debug Meta Data Properties loaded from %s", url)
                    }
                } catch (e: RuntimeException) {
                    logger.log(SentryLevel.ERROR, e, "%s file is malformed.", url)
                }
            }
        } catch (e: IOException) {
            logger.log(SentryLevel.ERROR, e, "Failed to load %s", "sentry-debug-meta.properties")
        }
        // Returns null rather than an empty list when nothing was loaded.
        if (list.isEmpty()) {
            logger.log(SentryLevel.INFO, "No %s file was found.", "sentry-debug-meta.properties")
            return null
        }
        return list
    }

    companion object {
        // Counts the rows needed to lay out itemCount items with spanCount items per row.
        @JvmStatic
        fun countRows(itemCount: Int, spanCount: Int): Int {
            var column = 0
            var rows = 0
            // Tracing itemCount 6 with spanCount 3, column reaches 3 twice, so rows is 2 and
            // column ends at 0.
            for (index in 0 until itemCount) {
                column++
                if (column == spanCount) {
                    rows++
                    column = 0
                } else if (column > spanCount) {
                    rows++
                    column = 1
                }
            }
            return if (column + 1 > spanCount) rows + 1 else rows
        }
    }
}
