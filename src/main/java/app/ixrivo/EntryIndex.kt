/*
 * Builds lookup tables over one fixed list of library entries, so that matching by external ids,
 * content id or title-year key can go straight to candidate positions instead of scanning the
 * whole list. The secondary constructor walks the list once. It caches each entry's parsed ids and
 * title by position and fills two multimaps that map string keys to entry positions. Every query
 * method first checks with isBackingList that the caller passed the exact list the index was built
 * from, and falls back to a linear scan otherwise. The indexed paths collect candidate positions,
 * then confirm each one against the cached ids or titles.
 */
package app.ixrivo

import indexing.IndexedEvent
import app.match.AppHelpers
import app.ixrivo.EntryUtils.externalIdsOf
import app.ixrivo.EntryUtils.idsMatch
import app.ixrivo.EntryUtils.matchesContentId
import app.ixrivo.EntryUtils.primaryContentId
import app.ixrivo.EntryUtils.titleOf
import app.tracking.IdParser
import app.tracking.TrackingExternalIds

/**
 * Lightweight lookup index for library entries. Each media item is parsed once into
 * normalized id/title views that are reused for matching.
 */
class EntryIndex(
    val entries: List<IxrivoLibraryEntry>,
    val ids: Array<TrackingExternalIds?>,
    val titles: Array<String?>,
    val keyIndex: Map<String, IntArray>,
    val sourceIndex: Map<String, IntArray>,
) {
    /**
     * Map capacities are sized from the entry count, allowing about three id keys per entry in
     * keyIndex and one title-year key per entry in sourceIndex, with a floor of 16.
     */
    constructor(
        entriesRef: List<IxrivoLibraryEntry>,
    ) : this(
        entries = entriesRef,
        ids = arrayOfNulls(entriesRef.size),
        titles = arrayOfNulls(entriesRef.size),
        keyIndex = HashMap(maxOf(16, entriesRef.size * 3)),
        sourceIndex = HashMap(maxOf(16, entriesRef.size)),
    ) {
        // These casts hold because this constructor passes fresh HashMaps to the primary
        // constructor, which itself accepts any Map.
        val keyMap = keyIndex as HashMap<String, IntArray>
        val sourceMap = sourceIndex as HashMap<String, IntArray>
        for (index in entriesRef.indices) {
            // An entry without media keeps null in ids and titles and gets no keys, so no indexed
            // lookup ever returns its position.
            val media = entriesRef[index].movieOrShow ?: continue
            val entryIds = externalIdsOf(media)
            ids[index] = entryIds
            titles[index] = titleOf(media)
            entryIds.ixrivoId?.let { AppHelpers.addIndexToMultimap(keyMap, "ixrivo:$it", index) }
            // IMDb ids are trimmed, lowercased and stored twice, once prefixed and once bare, so a
            // content id with no scheme still resolves. For example, " TT123 " yields "imdb:tt123"
            // and "tt123".
            entryIds.imdbId?.trim()?.takeIf { it.isNotEmpty() }?.lowercase()?.let { imdbId ->
                AppHelpers.addIndexToMultimap(keyMap, "imdb:$imdbId", index)
                AppHelpers.addIndexToMultimap(keyMap, imdbId, index)
            }
            entryIds.tmdbId?.let { AppHelpers.addIndexToMultimap(keyMap, "tmdb:$it", index) }
            // TVDB ids are normalized the same way but stored only with a prefix; the other ids
            // are keyed as they are.
            entryIds.tvdbId?.trim()?.takeIf { it.isNotEmpty() }?.lowercase()?.let {
                AppHelpers.addIndexToMultimap(keyMap, "tvdb:$it", index)
            }
            entryIds.malId?.let { AppHelpers.addIndexToMultimap(keyMap, "mal:$it", index) }
            entryIds.anidbId?.let { AppHelpers.addIndexToMultimap(keyMap, "anidb:$it", index) }
            entryIds.anilistId?.let { AppHelpers.addIndexToMultimap(keyMap, "anilist:$it", index) }
            entryIds.kitsuId?.let { AppHelpers.addIndexToMultimap(keyMap, "kitsu:$it", index) }
            // The title-year key goes into its own map, so it can never collide with the id keys
            // above.
            io.sentry.config.a_2.titleYearKey(media)?.let { AppHelpers.addIndexToMultimap(sourceMap, it, index) }
        }
    }

    companion object {

        /**
         * Shared empty position array for callers that need one.
         */
        @JvmField
        val EMPTY_INDEXES = IntArray(0)

        /**
         * Matches on ids only, with no predicate.
         */
        @JvmStatic
        fun findByIds(index: EntryIndex, entries: List<IxrivoLibraryEntry>, ids: TrackingExternalIds): IxrivoLibraryEntry? =
            index.findMatch(entries, ids, null)
    }

    /**
     * Collects positions from every key the inputs produce, in the order the lookups run, so
     * callers must still confirm each candidate.
     */
    fun candidateIndexes(
        externalIds: TrackingExternalIds,
        contentId: String?,
        title: String?,
    ): IntArray =
        IndexedEvent(capacity = 2).apply {
            title?.trim()?.takeIf { it.isNotEmpty() }?.lowercase()?.let { key ->
                keyIndex[key]?.let { addAll(it) }
            }
            contentId?.trim()?.takeIf { it.isNotEmpty() }?.lowercase()?.let { key ->
                keyIndex[key]?.let { addAll(it) }
                // A content id without a scheme prefix is also tried as an IMDb id.
                if (':' !in key) {
                    keyIndex["imdb:$key"]?.let { addAll(it) }
                }
            }
            externalIds.ixrivoId?.let { id -> keyIndex["ixrivo:$id"]?.let { addAll(it) } }
            externalIds.imdbId?.trim()?.takeIf { it.isNotEmpty() }?.lowercase()?.let { key ->
                keyIndex["imdb:$key"]?.let { addAll(it) }
                keyIndex[key]?.let { addAll(it) }
            }
            externalIds.tmdbId?.let { id -> keyIndex["tmdb:$id"]?.let { addAll(it) } }
            externalIds.tvdbId?.trim()?.takeIf { it.isNotEmpty() }?.lowercase()?.let { key ->
                keyIndex["tvdb:$key"]?.let { addAll(it) }
            }
            externalIds.malId?.let { id -> keyIndex["mal:$id"]?.let { addAll(it) } }
            externalIds.anidbId?.let { id -> keyIndex["anidb:$id"]?.let { addAll(it) } }
            externalIds.anilistId?.let { id -> keyIndex["anilist:$id"]?.let { addAll(it) } }
            externalIds.kitsuId?.let { id -> keyIndex["kitsu:$id"]?.let { addAll(it) } }
        }.indexes()

    /**
     * Works like candidateIndexes but takes no content id or title, and also adds positions whose
     * title-year key equals that of media. This lets entries that share no id still become
     * candidates.
     */
    fun sourceCandidates(
        media: IxrivoMedia,
        externalIds: TrackingExternalIds,
    ): IntArray =
        IndexedEvent(capacity = 2).apply {
            externalIds.ixrivoId?.let { id -> keyIndex["ixrivo:$id"]?.let { addAll(it) } }
            externalIds.imdbId?.trim()?.takeIf { it.isNotEmpty() }?.lowercase()?.let { key ->
                keyIndex["imdb:$key"]?.let { addAll(it) }
                keyIndex[key]?.let { addAll(it) }
            }
            externalIds.tmdbId?.let { id -> keyIndex["tmdb:$id"]?.let { addAll(it) } }
            externalIds.tvdbId?.trim()?.takeIf { it.isNotEmpty() }?.lowercase()?.let { key ->
                keyIndex["tvdb:$key"]?.let { addAll(it) }
            }
            externalIds.malId?.let { id -> keyIndex["mal:$id"]?.let { addAll(it) } }
            externalIds.anidbId?.let { id -> keyIndex["anidb:$id"]?.let { addAll(it) } }
            externalIds.anilistId?.let { id -> keyIndex["anilist:$id"]?.let { addAll(it) } }
            externalIds.kitsuId?.let { id -> keyIndex["kitsu:$id"]?.let { addAll(it) } }
            io.sentry.config.a_2.titleYearKey(media)?.let { key -> sourceIndex[key]?.let { addAll(it) } }
        }.indexes()

    /**
     * Returns the first candidate, in candidate order, whose primary content id equals contentId
     * ignoring case or whose cached ids match the ids parsed from contentId.
     */
    fun findByContentId(
        contentId: String,
        entries: List<IxrivoLibraryEntry>,
    ): IxrivoLibraryEntry? {
        // For a list other than the backing one, the cached positions do not apply, so the whole
        // list is scanned.
        if (!isBackingList(entries)) return entries.firstOrNull { matchesContentId(it, contentId) }
        val externalIds = IdParser.parseContentId(contentId)
        candidateIndexes(externalIds, contentId, null).forEach { index ->
            val entry = entries[index]
            val media = entry.movieOrShow ?: return@forEach
            if (primaryContentId(media).equals(contentId, ignoreCase = true) ||
                ids[index]?.takeIf { idsMatch(externalIds, it) } != null
            ) {
                return entry
            }
        }
        return null
    }

    /**
     * Returns the lowest-position entry that passes the predicate and whose ids match targetIds,
     * which is the same entry the linear fallback finds.
     */
    fun findMatch(
        entries: List<IxrivoLibraryEntry>,
        targetIds: TrackingExternalIds,
        predicate: ((IxrivoLibraryEntry) -> Boolean)?,
    ): IxrivoLibraryEntry? {
        if (!isBackingList(entries)) {
            return entries.firstOrNull { entry ->
                (predicate == null || predicate(entry)) &&
                    idsMatch(externalIdsOf(entry.movieOrShow ?: return@firstOrNull false), targetIds)
            }
        }
        // Int.MAX_VALUE marks "not found", and bestIndex only ever shrinks across the searches
        // below.
        var bestIndex = Int.MAX_VALUE
        fun search(key: String?) {
            val indexes = key?.let(keyIndex::get) ?: return
            for (index in indexes) {
                // Each key's positions are added by the constructor loop in increasing order, so
                // once a position is not below bestIndex, nothing later in this list can improve
                // on it. Example: the ixrivo search sets bestIndex to 5; the imdb list [3, 7]
                // checks 3, which becomes the result if it matches, and otherwise 7 stops the
                // scan.
                if (index >= bestIndex) break
                val entry = entries[index]
                val entryIds = this.ids[index]
                if ((predicate == null || predicate(entry)) && entryIds != null && idsMatch(entryIds, targetIds)) {
                    bestIndex = index
                    break
                }
            }
        }

        search(targetIds.ixrivoId?.let { "ixrivo:$it" })
        search(targetIds.imdbId?.trim()?.takeIf { it.isNotEmpty() }?.lowercase()?.let { "imdb:$it" })
        // This bare IMDb key mirrors the second key the constructor stores for each IMDb id.
        search(targetIds.imdbId?.trim()?.takeIf { it.isNotEmpty() }?.lowercase())
        search(targetIds.tmdbId?.let { "tmdb:$it" })
        search(targetIds.tvdbId?.trim()?.takeIf { it.isNotEmpty() }?.lowercase()?.let { "tvdb:$it" })
        search(targetIds.malId?.let { "mal:$it" })
        search(targetIds.anidbId?.let { "anidb:$it" })
        search(targetIds.anilistId?.let { "anilist:$it" })
        search(targetIds.kitsuId?.let { "kitsu:$it" })
        return if (bestIndex == Int.MAX_VALUE) null else entries[bestIndex]
    }

    /**
     * Uses reference identity, because cached positions are valid only for that exact list
     * instance; an equal copy is treated as foreign and scanned linearly.
     */
    fun isBackingList(entries: List<IxrivoLibraryEntry>): Boolean = entries === this@EntryIndex.entries

    /**
     * Returns every candidate whose cached title equals title ignoring case, or whose primary
     * content id or cached ids match contentId. The non-indexed path delegates to
     * AppHelpers.matchesContent.
     */
    fun filterMatches(
        contentId: String,
        title: String?,
        entries: List<IxrivoLibraryEntry>,
    ): List<IxrivoLibraryEntry> {
        val externalIds = IdParser.parseContentId(contentId)
        if (!isBackingList(entries)) {
            return entries.filter { AppHelpers.matchesContent(it, contentId, externalIds, title) }
        }
        val indexes = candidateIndexes(externalIds, contentId, title)
        if (indexes.isEmpty()) return emptyList()
        return ArrayList<IxrivoLibraryEntry>(indexes.size).also { results ->
            indexes.forEach { index ->
                val entry = entries[index]
                val indexedTitle = titles[index]
                when {
                    // The title match is checked first and skips the id checks. A null title never
                    // matches here, so the id checks then decide.
                    indexedTitle != null && indexedTitle.equals(title, ignoreCase = true) -> results.add(entry)
                    else -> {
                        // Entries without media cannot pass the id checks and are dropped.
                        val media = entry.movieOrShow ?: return@forEach
                        if (primaryContentId(media).equals(contentId, ignoreCase = true) ||
                            ids[index]?.takeIf { idsMatch(externalIds, it) } != null
                        ) {
                            results.add(entry)
                        }
                    }
                }
            }
        }
    }
}
