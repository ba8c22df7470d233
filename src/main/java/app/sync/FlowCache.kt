/*
 * Caches stream search fetches per request key, sharing one lazily started producer job per key
 * and exposing its results as a flow. flowFor first asks findBestMatch for cached items under the
 * same profile, title, season, episode and source configuration, and returns them at once.
 * Otherwise it relays the state flow of the PendingFetch that getOrLoad returns or creates. All
 * map access runs under one mutex, with expired entries evicted before each lookup and the least
 * recently used entries dropped beyond twelve. When a producer ends, refreshEntry folds a stored
 * request into the state and either stamps the entry for expiry or removes it.
 */
package app.sync

import app.fetch.LoadResult2
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.sync2.ComposeHelpers

internal class FlowCache {
    private val scope = ComposeHelpers.createIoScope(SupervisorJob())
    private val clock = CurrentTimeMillisFunction3.INSTANCE
    /**
     * Entries live 15 * 60 * 1000 = 900000 ms after lastFetchTime; an entry without a
     * lastFetchTime never expires by age.
     */
    private val ttlMs = 15 * 60 * 1000L
    private val maxEntries = 12
    private val mutex = Mutex()

    // Access-ordered, so the first entry is always the least recently used one.
    private val entries = LinkedHashMap<StreamSearchRequestKey, PendingFetch>(16, 0.75f, true)

    suspend fun getOrLoad(
        key: StreamSearchRequestKey,
        forceRefresh: Boolean,
        producer: StreamQuery,
    ): PendingFetch {
        // Set only when a new entry is built, so that job is started once, after the lock is
        // released.
        var created: PendingFetch? = null
        val result = mutex.withLock {
            evictExpired()
            evictMismatched(key)
            // A forced refresh cancels and drops any existing entry so that a fresh fetch replaces
            // it.
            val existing = if (forceRefresh) {
                entries.remove(key)?.let(::cancelEntry)
                null
            } else {
                entries[key]
            }
            // A new entry starts as Loading at revision 0, and its job is LAZY so the producer
            // does not run while the lock is held.
            existing ?: PendingFetch(
                MutableStateFlow(EntryState(LoadResult2.Loading, 0L, active = false)),
            ).also { pending ->
                pending.job = scope.launch(start = CoroutineStart.LAZY) {
                    try {
                        // Each produced value replaces the result but keeps the current revision
                        // and active flag.
                        producer().collect { produced ->
                            pending.state.update { EntryState(produced, it.revision, it.active) }
                        }
                    } finally {
                        // Runs on completion, failure and cancellation alike, so the entry is
                        // reconciled however the producer ends.
                        refreshEntry(key, pending)
                    }
                }
                entries[key] = pending
                // Trims from the head, the least recently used entry, until at most 12 remain;
                // inserting a 13th key evicts and cancels the oldest one.
                while (entries.size > maxEntries) {
                    val iterator = entries.entries.iterator()
                    if (!iterator.hasNext()) break
                    val removedEntry = iterator.next().value
                    iterator.remove()
                    cancelEntry(removedEntry)
                }
                created = pending
            }
        }
        // A newly created fetch is started outside the lock, even if the caller is cancelled meanwhile.
        withContext(NonCancellable) { created?.let { it.job.start() } }
        return result
    }

    private suspend fun refreshEntry(
        key: StreamSearchRequestKey,
        pending: PendingFetch,
    ) {
        // Entries already cancelled through cancelEntry are left unchanged.
        if (pending.active) return

        val current = pending.state
        var previous: EntryState
        // Compare-and-set loop that retries when a concurrent update changes the state between the
        // read and the write.
        do {
            previous = current.value
            val request = pending.request
            // A non-successful ending with a stored request shows that request's result, bumps the
            // revision and marks the state active.
            val replacement = if (request != null && previous.result !is LoadResult2.Success<*>) {
                EntryState(request, previous.revision + 1, active = true)
            } else {
                previous.settle()
            }
        } while (!current.compareAndSet(previous, replacement))

        mutex.withLock {
            // The identity check skips an entry that has been replaced or evicted under this key.
            // A kept entry that has a request is stamped for TTL, and one without a request is
            // removed.
            if (entries[key] === pending) {
                if (pending.request != null) {
                    pending.lastFetchTime = clock()
                } else {
                    entries.remove(key)
                }
            }
        }
    }

    private fun cancelEntry(pending: PendingFetch) {
        // Setting active before cancelling makes refreshEntry, run from the job's finally block,
        // return early.
        pending.active = true
        val current = pending.state
        var previous: EntryState
        do {
            previous = current.value
        } while (!current.compareAndSet(previous, previous.settle()))
        pending.job.cancel()
    }

    private fun keysMatch(
        first: StreamSearchRequestKey,
        second: StreamSearchRequestKey,
    ): Boolean {
        // Compares every identifying field except sourceConfiguration and the binge groups, which
        // callers check separately.
        return first.profileId == second.profileId &&
            first.type == second.type &&
            first.videoId == second.videoId &&
            first.season == second.season &&
            first.episode == second.episode
    }

    // Items of the current successful result, otherwise of the last cached one.
    private fun cachedItems(pending: PendingFetch): List<String>? {
        val success = pending.state.value.result as? LoadResult2.Success<*>
        @Suppress("UNCHECKED_CAST")
        (success?.data as List<String>?)?.let { return it }
        @Suppress("UNCHECKED_CAST")
        return pending.request?.data as List<String>?
    }

    suspend fun findBestMatch(
        key: StreamSearchRequestKey,
    ): List<String>? {
        return mutex.withLock {
            evictExpired()
            val matched = linkedMapOf<StreamSearchRequestKey, PendingFetch>()
            entries.forEach { (entryKey, entry) ->
                if (keysMatch(entryKey, key) && entryKey.sourceConfiguration == key.sourceConfiguration) {
                    matched[entryKey] = entry
                }
            }
            if (matched.isEmpty()) return null
            // Entries with the requested priority binge group are preferred. A non-empty requested
            // group with no such entry yields null, and an empty one accepts the matches only if
            // they all share a single group.
            val bgScoped = matched.filter { (ek, _) -> ek.priorityBingeGroup == key.priorityBingeGroup }
            val candidates: Map<StreamSearchRequestKey, PendingFetch>
            if (bgScoped.isNotEmpty()) {
                candidates = bgScoped
            } else if (key.priorityBingeGroup.length > 0) {
                return null
            } else {
                val distinctBgs = matched.keys.map { it.priorityBingeGroup }.distinct()
                if (distinctBgs.size != 1) return null
                candidates = matched
            }
            val priorityBg = key.priorityBingeGroup
            val ranked = candidates.entries
                .sortedWith(
                    compareBy<Map.Entry<StreamSearchRequestKey, PendingFetch>> { entry ->
                        when {
                            // Entries whose bingeGroup equals the requested priority group sort
                            // first; sortedWith is stable, so the rest keep access order.
                            entry.key.bingeGroup == priorityBg -> 0
                            else -> 1
                        }
                    },
                )
            // The first non-empty item list wins, then any empty list, and null if no candidate
            // has items.
            ranked.firstNotNullOfOrNull { entry -> cachedItems(entry.value)?.takeIf { it.isNotEmpty() } }
                ?: ranked.firstNotNullOfOrNull { entry -> cachedItems(entry.value) }
        }
    }

    fun evictExpired() {
        val now = clock()
        val iterator = entries.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next().value
            val lastFetchTime = entry.lastFetchTime
            // For example, an entry fetched at 1000 ms is evicted at 901000 ms, since the
            // difference of 900000 reaches ttlMs.
            if (lastFetchTime != null && now - lastFetchTime >= ttlMs) {
                iterator.remove()
                cancelEntry(entry)
            }
        }
    }

    fun evictMismatched(key: StreamSearchRequestKey) {
        val iterator = entries.entries.iterator()
        while (iterator.hasNext()) {
            val (entryKey, entry) = iterator.next()
            // Drops entries of other profiles and entries for the same title whose source
            // configuration differs.
            if (entryKey.profileId != key.profileId ||
                keysMatch(entryKey, key) && entryKey.sourceConfiguration != key.sourceConfiguration
            ) {
                iterator.remove()
                cancelEntry(entry)
            }
        }
    }

    fun flowFor(
        key: StreamSearchRequestKey,
        forceRefresh: Boolean,
        producer: StreamQuery,
    ) = flow<LoadResult2<*>> {
        // A forced refresh skips cached items and goes straight to getOrLoad.
        val bestMatch = if (forceRefresh) null else findBestMatch(key)
        if (bestMatch != null) {
            // Cached items end the flow after a single emission.
            emit(LoadResult2.Success(bestMatch))
            return@flow
        }
        val pending = getOrLoad(key, forceRefresh, producer)
        // Relays the entry's result stream, which does not complete on its own because it maps a
        // StateFlow.
        emitAll(pending.state.map { it.result })
    }
}
