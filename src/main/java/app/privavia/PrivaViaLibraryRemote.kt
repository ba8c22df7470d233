/*
 * Builds a fresh CachedEntry for one user by pulling their lists from the remote list service.
 * syncLibrary reads the user's own lists and splits them into static and dynamic ones, then loads
 * the watchlist and every visible list through fetchUserList and fetchListItems. External and
 * liked lists go through syncListGroup, which can fall back to previously cached items when its
 * fetch fails. The mutable maps and the hiddenKeys set are shared across these calls and filled in
 * order, so the liked group sees the keys hidden by the dynamic-list step before it.
 */
package app.privavia

import android.util.Log
import app.util2.AppHelpers
import app.util2.AppHelpers.extractId
import app.util2.AppHelpers.parseMediaType
import app.util2.buildPrivaviaPath
import app.util2.isPrivaviaListKey
import dd.JsonArray
import java.util.concurrent.CancellationException

internal class PrivaViaLibraryRemote(
    private val api: AuthorizedHttpClient,
    private val scope: AccountScope
) {

    /**
     * Pages through liked lists 100 at a time. Lists owned by userId itself are skipped, as are
     * lists whose mediatype does not parse. A missing name, or a missing or non-positive id,
     * throws instead of skipping. Returns lists de-duplicated by id, keeping the first, and throws
     * if 100 pages never end.
     */
    private suspend fun fetchLikedLists(userId: Long): List<PrivaViaLikedList> {
        val parsedLists = mutableListOf<PrivaViaLikedList>()
        var offset = 0
        repeat(100) {
            val response = api.get(
                path = "/lists/liked",
                query = mapOf("limit" to "100", "offset" to offset.toString()),
                scope = scope
            )
            val root = JsonParser.toObject(JsonParser.parse(response.body))
            // A body without a "lists" array is treated as malformed, not as an empty page.
            val entries = root["lists"] as? JsonArray ?: throw ListParseException()
            val parsed = entries.mapNotNull { element ->
                val item = JsonParser.toObject(element)
                if (item.long("user_id") == userId) return@mapNotNull null
                val mediaTypeRaw = item.string("mediatype")
                val mediaType = mediaTypeRaw?.parseMediaType()
                // A present but unrecognized media type drops the list; an absent one keeps it
                // with a null mediaType.
                if (mediaTypeRaw != null && mediaType == null) return@mapNotNull null
                PrivaViaLikedList(
                    id = item.long("id")?.takeIf { it > 0L } ?: throw ListParseException(),
                    name = item.string("name") ?: throw ListParseException(),
                    description = item.string("description"),
                    mediaType = mediaType,
                    updatedAt = item.string("last_updated_at", "updated_at", "updated")
                )
            }
            val page = root.toPage(parsed)
            parsedLists.addAll(page.items)
            // A null nextOffset from toPage ends paging and returns the result.
            offset = page.nextOffset ?: return parsedLists.distinctBy { it.id }
        }
        throw ListParseException()
    }

    /**
     * Returns the cached items only when reuseCacheOnly is set and the list is current. Current
     * means updatedAt is non-null, the previous entry is not stale, and the stored timestamp
     * matches. Example: "A" vs "A", not stale, cache present, reuse allowed, so cached items are
     * returned. If updatedAt is null, the list is always refetched in ascending order.
     */
    private suspend fun fetchUserList(
        previous: CachedEntry?,
        key: String,
        updatedAt: String?,
        previousUpdatedAt: String?,
        reuseCacheOnly: Boolean,
        updatedTabValues: MutableMap<String, String>
    ): List<PrivaViaLibraryItem> {
        val cached = previous?.listItems?.get(key)
        val isCurrent = updatedAt != null && (previous?.stale != true) && previousUpdatedAt == updatedAt
        // The stored tab value is dropped whenever the cache cannot be trusted, even though the
        // items are refetched below.
        if (!isCurrent || cached == null) updatedTabValues.remove(key)
        if (reuseCacheOnly && isCurrent && cached != null) return cached
        return fetchListItems(key, null, "asc")
    }

    /**
     * Follows pagination by cursor first, then by offset. Items are merged by key(), so the first
     * occurrence wins and order is kept. With sortBy null the request asks for poster, description
     * and genres; otherwise it sends sort and order instead.
     */
    suspend fun fetchListItems(
        key: String,
        sortBy: String?,
        sortOrder: String
    ): List<PrivaViaLibraryItem> {
        val listPath = key.buildPrivaviaPath()
        val baseQuery = mapOf(
            "limit" to "1000",
            "unified" to "true"
        ) + if (sortBy == null) {
            mapOf("append_to_response" to "poster,description,genres")
        } else {
            mapOf("sort" to sortBy, "order" to sortOrder)
        }
        var query = baseQuery
        val seenRequests = mutableSetOf<Map<String, String>>()
        val items = linkedMapOf<String, PrivaViaLibraryItem>()
        // Only keys accepted by isPrivaviaListKey may end early on a page that adds nothing new.
        // Other keys rely on cursor, offset and the repeated-query check.
        val canFinishOnReplay = key.isPrivaviaListKey()
        repeat(1000) {
            // Sending an identical query twice means paging is looping, so it fails instead of
            // fetching forever.
            if (!seenRequests.add(query)) throw ListParseException()
            val response = api.get(listPath, query, scope)
            // The body may be a bare array, an object with "items", or an object split into movies
            // and shows.
            val page = when (val root = JsonParser.parse(response.body)) {
                is JsonArray -> {
                    PrivaViaPage(root.mapNotNull { AppHelpers.parseMediaItem(JsonParser.toObject(it)) })
                }
                else -> {
                    val obj = JsonParser.toObject(root)
                    val parsedItems = when {
                        obj["items"] is JsonArray -> obj.array("items")
                            .mapNotNull { AppHelpers.parseMediaItem(JsonParser.toObject(it)) }
                        else -> {
                            // An object with none of these four keys is malformed. Only the movies
                            // and shows arrays are parsed, so seasons or episodes alone pass this
                            // check but yield no items.
                            if (listOf("movies", "shows", "seasons", "episodes").none(obj::containsKey)) {
                                throw ListParseException()
                            }
                            obj.array("movies")
                                .mapNotNull { AppHelpers.parseMediaItem(JsonParser.toObject(it), MediaType.MOVIE) } +
                                obj.array("shows")
                                    .mapNotNull { AppHelpers.parseMediaItem(JsonParser.toObject(it), MediaType.SHOW) }
                        }
                    }
                    obj.toPage(parsedItems)
                }
            }
            val sizeBefore = items.size
            page.items.forEach { item -> if (!items.containsKey(item.key())) items[item.key()] = item }
            // Stop once a non-empty page adds no new items.
            if (
                canFinishOnReplay &&
                page.items.isNotEmpty() &&
                items.size == sizeBefore
            ) {
                return items.values.toList()
            }
            // A cursor in the body wins over the X-Next-Cursor header, and a blank header counts
            // as absent.
            val nextCursor = page.nextCursor ?: response.header("X-Next-Cursor")?.takeIf { it.isNotBlank() }
            query = if (nextCursor != null) {
                baseQuery + ("cursor" to nextCursor)
            } else {
                // With neither cursor nor offset, an X-Has-More header of "true"
                // (case-insensitive) means more data exists that cannot be reached, so it throws.
                // Otherwise the collected items are the result.
                val nextOffset = page.nextOffset ?: return if (response.header("X-Has-More").equals("true", true)) {
                    throw ListParseException()
                } else {
                    items.values.toList()
                }
                baseQuery + ("offset" to nextOffset.toString())
            }
        }
        // A thousand pages without an end is treated as a parse failure.
        throw ListParseException()
    }

    /**
     * Static lists have type "static" and dynamic not true. Dynamic ones have dynamic true or type
     * "dynamic". A list carrying another user's user_id is skipped, while one without user_id is
     * kept. Duplicate ids in either group abort the whole sync.
     */
    suspend fun syncLibrary(
        previous: CachedEntry?,
        userId: Long,
        lastSynced: Long,
        forceRefresh: Boolean
    ): CachedEntry {
        val response = api.get(
            path = "/lists/user",
            query = mapOf("unified" to "false", "sort" to "ranked"),
            scope = scope
        )
        // The top level must be an array; an object response throws.
        val root = JsonParser.parse(response.body) as? JsonArray ?: throw ListParseException()
        val payloadLists = root.mapNotNull { element ->
            val item = JsonParser.toObject(element)
            if (
                item.string("type") != "static" ||
                item.boolean("dynamic") == true
            ) {
                return@mapNotNull null
            }
            if (item.long("user_id")?.let { it != userId } == true) return@mapNotNull null
            val mediaTypeRaw = item.string("mediatype")
            val mediaType = mediaTypeRaw?.parseMediaType()
            if (mediaTypeRaw != null && mediaType == null) return@mapNotNull null
            PrivaViaLibraryList(
                id = item.extractId(),
                name = item.string("name") ?: throw ListParseException(),
                isPrivate = item.boolean("private") ?: throw ListParseException(),
                description = item.string("description"),
                mediaType = mediaType,
                updatedAt = item.string("last_updated_at", "updated_at", "updated")
            )
        }
        if (payloadLists.map { it.id }.toSet().size != payloadLists.size) throw ListParseException()
        val dynamicLists = root.mapNotNull { element ->
            val item = JsonParser.toObject(element)
            if (item.boolean("dynamic") != true && item.string("type") != "dynamic") {
                return@mapNotNull null
            }
            if (item.long("user_id")?.let { it != userId } == true) return@mapNotNull null
            val mediaTypeRaw = item.string("mediatype")
            val mediaType = mediaTypeRaw?.parseMediaType()
            if (mediaTypeRaw != null && mediaType == null) return@mapNotNull null
            DynamicListEntry(
                id = item.extractId(),
                name = item.string("name") ?: throw ListParseException(),
                description = item.string("description"),
                mediaType = mediaType,
                updatedAt = item.string("last_updated_at", "updated_at", "updated")
            )
        }
        if (dynamicLists.map { it.id }.toSet().size != dynamicLists.size) throw ListParseException()
        val fetchedListItems = linkedMapOf<String, List<PrivaViaLibraryItem>>()
        fetchedListItems["privavia:watchlist"] = fetchListItems("privavia:watchlist", null, "asc")
        // The cache is reused only when the sync is not forced and the previous entry has version
        // 1; any other version refetches everything.
        val reuseCacheOnly = !forceRefresh && previous?.version == 1
        val previousLists = previous?.lists.orEmpty()
        val previousDynamicLists = previous?.dynamicLists.orEmpty()
        // When a static and a dynamic list share a key, the dynamic timestamp wins because the
        // right-hand map of plus overrides the left.
        val previousUpdateByKey = previousLists.associate { it.getCacheKey() to it.updatedAt } +
            previousDynamicLists.associate { it.dynamicKey() to it.updatedAt }
        val updatedTabValues = previous?.tabValues.orEmpty().toMutableMap().apply { remove("privavia:watchlist") }
        val previousTabKeys = previous?.tabs().orEmpty().map { it.key }.toSet()
        val hiddenKeys = previous?.hiddenKeys.orEmpty().toMutableSet()
        // New dynamic keys are those absent from the previous tabs. Example: 11 new ones are all
        // hidden, while 10 stay visible.
        val newDynamicKeys = dynamicLists
            .map { it.dynamicKey() }
            .filter { it !in previousTabKeys }
        // Too many new tabs at once start out hidden.
        if (newDynamicKeys.size > 10) hiddenKeys += newDynamicKeys

        (payloadLists.map { it.getCacheKey() to it.updatedAt } +
                dynamicLists.map { it.dynamicKey() to it.updatedAt })
            .forEach { (key, updatedAt) ->
                if (key in hiddenKeys) {
                    // Hidden lists are not fetched, so they contribute no items or tab values to
                    // the new entry.
                    updatedTabValues.remove(key)
                    return@forEach
                }
                fetchedListItems[key] = fetchUserList(
                    previous,
                    key,
                    updatedAt,
                    previousUpdateByKey[key],
                    reuseCacheOnly,
                    updatedTabValues
                )
            }

        // promotedKeys is null here, so new external lists are never hidden. The lists parameter
        // gives the fallback set if the fetch fails.
        val externalLists = syncListGroup(
            label = "External",
            previous = previous,
            lists = previous?.externalLists.orEmpty(),
            hiddenKeys = hiddenKeys,
            promotedKeys = null,
            reuseCacheOnly = reuseCacheOnly,
            fetchedListItems = fetchedListItems,
            updatedTabValues = updatedTabValues,
            hiddenDynamicCount = 0,
            fetch = { fetchSubscribedLists() }
        )
        // New liked lists are counted together with the new dynamic ones. Example: 7 new dynamic
        // plus 4 new liked lists is 11, which is over 10, so the 4 liked lists are hidden.
        val likedLists = syncListGroup(
            label = "Liked",
            previous = previous,
            lists = previous?.likedLists.orEmpty(),
            hiddenKeys = hiddenKeys,
            promotedKeys = previousTabKeys,
            reuseCacheOnly = reuseCacheOnly,
            fetchedListItems = fetchedListItems,
            updatedTabValues = updatedTabValues,
            hiddenDynamicCount = newDynamicKeys.size,
            fetch = { fetchLikedLists(userId) }
        )
        // Tab values survive only for keys whose items were loaded in this sync.
        val entry = CachedEntry(
            lists = payloadLists,
            listItems = fetchedListItems,
            lastSynced = lastSynced,
            tabValues = updatedTabValues.filterKeys(fetchedListItems::containsKey),
            externalLists = externalLists,
            dynamicLists = dynamicLists,
            likedLists = likedLists
        )
        // hiddenKeys is trimmed to keys still among the new entry's tabs, so removed lists do not
        // linger as hidden.
        return entry.copy(hiddenKeys = hiddenKeys.intersect(entry.tabs().map { it.key }.toSet()))
    }

    /**
     * Fetches one group of lists and each visible list's items into groupItems, then merges them
     * into fetchedListItems. If anything fails, items gathered before the failure are still
     * merged, overlaid by the previous cached items.
     */
    private suspend fun syncListGroup(
        label: String,
        previous: CachedEntry?,
        lists: List<KeyedItem>,
        hiddenKeys: MutableSet<String>,
        promotedKeys: Set<String>?,
        reuseCacheOnly: Boolean,
        fetchedListItems: MutableMap<String, List<PrivaViaLibraryItem>>,
        updatedTabValues: MutableMap<String, String>,
        hiddenDynamicCount: Int,
        fetch: suspend () -> List<KeyedItem>
    ): List<KeyedItem> {
        val groupItems = linkedMapOf<String, List<PrivaViaLibraryItem>>()
        return runCatching {
            val fetched = fetch()
            // Timestamps come from the group's previous lists, keyed the same way as the fetched
            // ones.
            val previousUpdateByKey = lists.associate { it.key to it.updatedAt() }
            promotedKeys?.let { promoted ->
                val newKeys = fetched.map { it.key }.filterNot(promoted::contains)
                // The threshold is shared with hiddenDynamicCount, so the hiding rule covers all
                // new tabs from one sync.
                if (hiddenDynamicCount + newKeys.size > 10) hiddenKeys += newKeys
            }
            fetched.forEach { item ->
                val key = item.key
                if (key in hiddenKeys) {
                    updatedTabValues.remove(key)
                    return@forEach
                }
                groupItems[key] = fetchUserList(
                    previous,
                    key,
                    item.updatedAt(),
                    previousUpdateByKey[key],
                    reuseCacheOnly,
                    updatedTabValues
                )
            }
            fetchedListItems.putAll(groupItems)
            fetched
        }.getOrElse { error ->
            if (error is CancellationException) throw error
            if (error !is Exception) throw error
            if (error is HttpException && error.response != null) throw error
            Log.w("PrivaViaLibraryRemote", "$label lists sync failed", error)
            val previousItems = previous?.listItems.orEmpty()
            // Old lists are kept when they have cached items or are hidden, and they become the
            // group's returned list.
            val preserved = lists.filter { it.key in previousItems || it.key in hiddenKeys }
            // Cached items replace anything fetched for the same key before the failure.
            preserved.forEach { item -> previousItems[item.key]?.let { groupItems[item.key] = it } }
            fetchedListItems.putAll(groupItems)
            preserved
        }
    }
}
