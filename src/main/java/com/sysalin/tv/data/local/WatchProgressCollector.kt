/*
 * Turns each upstream value into one downstream emission, and the constructor's mode picks the
 * work. Modes 0 and 1 build sorted progress lists from a ProgressSnapshot and memoize them on a
 * LocalDao. Mode 2 reads a snapshot from a LocalDao under its lock, and every other mode emits a
 * count from WatchedItemsPreferences. The suspending emit hands its continuation to the
 * two-argument emit, which either returns a stored resume result or runs map inside a frame. cache
 * is cast separately in each mode, so a cache of the wrong type fails with ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import app.subtitle.ProgressOrdering
import app.subtitle.SortComparator
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * In modes 0 and 1, version is compared with the version stored on the DAO, so a new version
 * forces a rebuild even when the JSON inputs are unchanged.
 */
class WatchProgressCollector(
    private val downstream: FlowCollector<Any?>,
    private val cache: Any,
    private val version: Int,
    private val mode: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        suspendCoroutineUninterceptedOrReturn<Any?> { emit(value, it) }
    }

    /**
     * [emit] in its lowered form. Frames: HistoryEmitContinuation for mode 1 (the whole history),
     * WatchProgressEmitContinuation for the other modes (which frame serves which mode is a guess).
     */
    @JvmName("emitLowered")
    fun emit(value: Any?, continuation: Continuation<Any?>): Any? {
        // A negative label marks a frame that is being resumed. Subtracting Int.MIN_VALUE clears
        // that sign bit, and the stored result goes through resumedValue instead of running map a
        // second time.
        if (continuation is HistoryEmitContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        // The same resume check applies to the other frame type, which keeps its label in
        // resumeLabel.
        if (continuation is WatchProgressEmitContinuation && continuation.resumeLabel < 0) {
            continuation.resumeLabel -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { map(value) }
        // A continuation that is not a ContinuationImpl gets no frame of its own, and the body
        // runs directly against it.
        val completion = continuation as? ContinuationImpl ?: return runInFrame(continuation, body)
        if (mode == 1) {
            val frame = HistoryEmitContinuation(this, completion)
            frame.savedA = value
            return runInFrame(frame, body)
        }
        val frame = WatchProgressEmitContinuation(this, completion)
        frame.firstSpill = value
        return runInFrame(frame, body)
    }

    private suspend fun map(value: Any?) {
        when (this.mode) {
            0 -> {
                val snapshot = value as ProgressSnapshot
                val recentJson = snapshot.recentJson
                val archiveJson = snapshot.archiveJson
                val dao = this.cache as LocalDao
                val currentVersion = this.version

                // CacheCheck
                val cached = dao.cachedRecent
                // The list is rebuilt when either JSON string differs from the last one seen,
                // nothing is cached, or the cached version differs. For example, unchanged JSON
                // with version 3 against a cachedVersion of 2 still rebuilds.
                val shouldRecompute = recentJson != dao.lastRecentJson ||
                    archiveJson != dao.lastArchiveJson ||
                    cached == null ||
                    dao.cachedVersion != currentVersion

                val result = if (shouldRecompute) {
                    val recent = snapshot.recent
                    val archive = snapshot.archive
                    val merged = WatchProgressStorage.mergeProgressMaps(recent, archive).values

                    // SeriesGrouping
                    val grouped = merged.groupBy { it.contentId }

                    // Each contentId keeps only its greatest entry under the chained comparator.
                    // groupBy never yields an empty group, so filterNotNull only strips the
                    // nullable type.
                    val latestPerSeries = grouped.mapValues { (_, episodes) ->
                        episodes.maxWithOrNull(
                            SortComparator(SortComparator(ProgressOrdering(8), 1), 2)
                        )
                    }.values
                        .filterNotNull()

                    val sorted = latestPerSeries.sortedWith(ProgressOrdering(7))

                    // UpdateCache
                    dao.cachedVersion = currentVersion
                    // All cache fields are written before emitting, so a later snapshot with the
                    // same JSON and version reuses this exact list.
                    dao.lastRecentJson = recentJson
                    dao.lastArchiveJson = archiveJson
                    dao.cachedRecent = sorted

                    sorted
                } else {
                    cached
                }
                this.downstream.emit(result)
            }
            1 -> {
                val snapshot2 = value as ProgressSnapshot
                val recentJson = snapshot2.recentJson
                val archiveJson = snapshot2.archiveJson
                val dao = this.cache as LocalDao
                val currentVersion = this.version

                // CacheCheck
                val cached = dao.cachedAll
                // Mode 1 uses its own cache fields, separate from mode 0's, so the two lists never
                // overwrite each other. It also sorts every merged entry instead of keeping one
                // per series.
                val shouldRecompute = recentJson != dao.lastSeenRecent ||
                    archiveJson != dao.lastSeenArchive ||
                    cached == null ||
                    dao.cachedAllVersion != currentVersion

                val result = if (shouldRecompute) {
                    val recent = snapshot2.recent
                    val archive = snapshot2.archive
                    val merged = WatchProgressStorage.mergeProgressMaps(recent, archive).values
                    val sorted = merged.sortedWith(ProgressOrdering(9))

                    // UpdateCache
                    dao.cachedAllVersion = currentVersion
                    dao.lastSeenRecent = recentJson
                    dao.lastSeenArchive = archiveJson
                    dao.cachedAll = sorted

                    sorted
                } else {
                    cached
                }
                this.downstream.emit(result)
            }
            2 -> {
                val clazz = this.cache as LocalDao
                val lock = clazz.lock
                val currentVersion = this.version
                lock.lock(null)
                // On failure the lock is released before rethrowing. On success it is released
                // before emit, so the downstream collector runs without holding it.
                val snapshot3 = try {
                    LocalDao.readSnapshot(clazz, currentVersion)
                } catch (th: Throwable) {
                    lock.unlock(null)
                    throw th
                }
                lock.unlock(null)
                this.downstream.emit(snapshot3)
            }
            else -> {
                // Any mode other than 0, 1 or 2 expects a Set here and emits whatever countFor
                // returns for this collector's version.
                val episodesAlreadyWatched = value as Set<*>
                val local = this.cache as WatchedItemsPreferences
                val currentVersion = this.version
                val alreadyWatchedEpisodesCount = local.countFor(currentVersion, episodesAlreadyWatched)
                this.downstream.emit(alreadyWatchedEpisodesCount)
            }
        }
    }
}
