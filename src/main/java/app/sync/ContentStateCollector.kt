/*
 * Filters or reduces each incoming value down to the state of one content id and emits the result
 * to the wrapped collector, with the integer mode fixed at construction choosing the input type
 * and the reduction. Modes 5 to 7 go through the two-argument emit so they run inside an
 * ItemEmitContinuation frame, while every other mode maps directly. Each value is cast to its
 * mode's type unchecked, so a value of the wrong type fails the cast.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import app.privavia.WatchProgressCache
import app.ui.detail.DetailUiState
import com.sysalin.tv.data.local.ProgressSnapshot
import com.sysalin.tv.data.local.WatchProgressStorage
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem
import com.sysalin.tv.data.local.ItemEmitContinuation
import com.sysalin.tv.data.local.resumedValue
import com.sysalin.tv.data.local.runInFrame
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Maps each upstream value to the state of [contentId] and forwards it downstream; [mode] picks the mapping. */
class ContentStateCollector(
    val downstream: FlowCollector<Any?>,
    val contentId: String,
    val mode: Int,
) : FlowCollector<Any?> {

    /**
     * Fixes the mode at 4; the string argument is not kept.
     */
    constructor(downstream: FlowCollector<Any?>, contentId: String, unusedTag: String) :
        this(downstream, contentId, 4)

    override suspend fun emit(value: Any?) {
        // suspendCoroutineUninterceptedOrReturn hands the caller's continuation to the
        // two-argument emit; modes 1, 2, 8 and any other value skip that path.
        if (mode in 5..7) suspendCoroutineUninterceptedOrReturn<Any?> { emit(value, it) } else map(value)
    }

    /**
     * [emit] of modes 5-7 (the device's progress and watched marks of com.sysalin.tv.data.local)
     * in its lowered form; frame: that package's ItemEmitContinuation (which modes it serves, a
     * guess from its package).
     */
    @JvmName("emitLowered")
    fun emit(value: Any?, continuation: Continuation<Any?>): Any? {
        // A negative label makes this return resumedValue of the frame's stored result instead of
        // mapping again; subtracting Int.MIN_VALUE clears the sign bit first.
        if (continuation is ItemEmitContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { map(value) }
        // A continuation that is not a ContinuationImpl runs the body directly, with no new frame
        // and no stored value.
        val frame = (continuation as? ContinuationImpl)?.let { ItemEmitContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.spill1 = value
        return runInFrame(frame, body)
    }

    private suspend fun map(value: Any?) {
        when (mode) {
            // Modes 0, 3 and 4 stand in left-out ContentStateCollectorPending.kt.
            0, 3, 4 -> TODO("ContentStateCollector mode $mode: see ContentStateCollectorPending.kt")
            1 -> {
                // Ids match ignoring case, and only rows with both season and episode set are
                // kept; with no match an empty list is emitted.
                val movieRows = (value as List<WatchProgress>)
                    .filter { it.contentId.equals(contentId, ignoreCase = true) && it.season != null && it.episode != null }
                downstream.emit(movieRows)
            }
            // Ids match ignoring case; the row with the newest lastWatched wins, or null when none
            // matches.
            2 -> downstream.emit((value as List<WatchProgress>).filter { it.contentId.equals(contentId, ignoreCase = true) }.maxByOrNull { it.lastWatched })
            5 -> {
                val snapshot = value as ProgressSnapshot
                val merged = WatchProgressStorage.mergeProgressMaps(snapshot.recent, snapshot.archive)
                // An entry keyed by contentId wins; otherwise the newest value whose own contentId
                // equals it exactly, else null.
                val progress = merged[contentId]
                    ?: merged.values
                        .filter { it.contentId == contentId }
                        .maxByOrNull { it.lastWatched }
                downstream.emit(progress)
            }
            // With two items for season 1, episode 2, associate keeps the later one's watchedAt.
            6 -> downstream.emit(
                (value as List<WatchedItem>)
                    .filter { it.contentId == contentId && it.season != null && it.episode != null }
                    .associate { it.season!! to it.episode!! to it.watchedAt },
            )
            // Unlike modes 1 and 2, the id compare here is case-sensitive.
            7 -> downstream.emit((value as List<WatchedItem>).any { it.contentId == contentId && it.season == null && it.episode == null })
            8 -> {
                val cache = value as WatchProgressCache
                downstream.emit(cache.isWatched(null, null, contentId))
            }
            else -> {
                val detailState = value as DetailUiState
                // Emits null when meta or imdbId is null, blank, or equal to contentId.
                downstream.emit(detailState.meta?.imdbId?.takeIf { it != contentId && it.isNotBlank() })
            }
        }
    }
}
