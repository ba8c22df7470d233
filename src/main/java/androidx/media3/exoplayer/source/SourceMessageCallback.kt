/*
 * Routes each Handler message to one of four handlers, chosen by the kind fixed at construction,
 * and casts target to match. Kinds 0 and 1 forward to static handlers of the two concatenating
 * sources. Kind 2 drives a GL thread through its init, render, viewport and quit codes. Any other
 * kind serves a render thread: message 1 takes the newest pending request, chooses or bakes a
 * frame for its time in a shared slot array, publishes it through onFrameReady, and may bake one
 * frame ahead or the next event's start. Work is checked against stateGeneration so results from a
 * stale generation are dropped.
 */
package androidx.media3.exoplayer.source

import android.os.Handler
import android.os.Message
import android.util.Log
import androidx.media3.common.C
import app.player.SwitchLambda
import app.subtitle.render.Ack
import app.subtitle.render.AssLorranoThread
import app.subtitle.render.AssSurfaceGlThread
import app.subtitle.render.DefaultTaskOptions
import app.subtitle.render.FrameRequest
import app.subtitle.render.FrameSlot
import app.subtitle.render.SlotAllocator
import app.util2.AppHelpers
import common.IndexedEvent
import lorrano.AssFrame

/**
 * Handler callback shared by several owners; [kind] selects whose message handling runs.
 */
class SourceMessageCallback(
    val target: Any,
    val kind: Int,   // 0=ConcatenatingMediaSource, 1=ConcatenatingMediaSource2, 2=lorrano gl, other=lorrano render thread
) : Handler.Callback {
    /**
     * Kinds 0 and 1 return whatever their delegate returns. Every other path returns true, so for
     * those kinds the Handler never falls through to its own handleMessage.
     */
    override fun handleMessage(msg: Message): Boolean {
        return when (kind) {
            0 -> ConcatenatingMediaSource.b(target as ConcatenatingMediaSource, msg)
            1 -> ConcatenatingMediaSource2.b(target as ConcatenatingMediaSource2, msg)
            2 -> {
                val th = target as AssSurfaceGlThread
                try {
                    when (msg.what) {
                        1 -> th.initEgl()
                        2 -> th.renderFrame()
                        // The viewport refresh reads the size stored on the thread, so viewWidth
                        // and viewHeight must be set before code 3 is sent.
                        3 -> th.updateViewport(th.viewWidth, th.viewHeight)
                        4 -> {
                            val ack = msg.obj as Ack
                            ack.onQuit.invoke()
                            th.quit()
                            // onQuit runs first, then the looper quits, and waiters are woken
                            // last, so anyone blocked on ack.lock resumes only after both steps.
                            // notifyAll must run inside synchronized on the same object, or it
                            // throws IllegalMonitorStateException.
                            synchronized(ack.lock) { (ack.lock as Object).notifyAll() }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception from the four GL codes is logged and EGL is released. The
                    // message is still reported as handled, and unknown codes do nothing.
                    Log.e("AssSurfaceGlThread", "GL thread error", e)
                    th.releaseEgl()
                }
                true
            }
            else -> {
                val th = target as AssLorranoThread
                // Code 2 quits the thread in the same order as the GL branch and code 1 renders.
                // Other codes are ignored but still return true.
                when (msg.what) {
                    2 -> {
                        val ack = msg.obj as Ack
                        ack.onQuit.invoke()
                        th.quit()
                        synchronized(ack.lock) { (ack.lock as Object).notifyAll() }
                        return true
                    }
                    1 -> {
                        // getAndSet(null) takes the newest request and clears it in one atomic
                        // step, so several queued code-1 messages collapse into one render. Later
                        // messages find null and return at once.
                        val job = th.pendingRequest.getAndSet(null) ?: return true
                        val ptsMs = job.ptsMs
                        val targetNs = job.targetNs
                        val loadTimeNs = job.loadTimeNs
                        th.lastReadySeq = ptsMs
                        val nanoTime = System.nanoTime()
                        val queueWaitNs = nanoTime - job.createdNanos

                        val oldr = th.assHandler.renderer
                        // Full rendering runs only when the renderer has a track. A renderer with
                        // no track takes the empty-frame path, and a null renderer does nothing.
                        if (oldr != null && oldr.hasTrack()) {
                            // Resetting lastStateGen makes the no-track path post one empty frame
                            // again once the track is gone.
                            th.lastStateGen = Long.MIN_VALUE
                            val slotHolder = th.acquireSlots.invoke()
                            val slots = slotHolder.c as Array<FrameSlot>
                            val gen = th.stateGeneration.invoke()
                            val r = th.frameResult
                            // The allocator is reused only while the state generation matches the
                            // one it was built for. A new generation, say 5 becoming 6, builds a
                            // fresh allocator over the same slot count and zeroes dropCount.
                            val result: SlotAllocator = if (r != null && th.lastAcquired == gen) r else {
                                th.lastAcquired = gen
                                th.dropCount = 0
                                val r2 = SlotAllocator(slots.size, th.useGlSlots, SwitchLambda(th, slotHolder, 8), th.stateGeneration, th.glTakenSlot)
                                th.frameResult = r2
                                r2
                            }
                            val hasTarget = loadTimeNs != C.TIME_UNSET
                            val leadMs = if (hasTarget) (loadTimeNs - nanoTime) / 1_000_000L else 0L
                            // Keeps a ring of up to 8 gaps between successive targets. skipCount
                            // is the write index mod 8 and renderCount is the number of valid
                            // entries. Example: previous 1_000_000 and target 1_040_000 store
                            // 40000. A gap that is not positive or exceeds 250000 clears the
                            // history, and the first target after a reset only records lastPts.
                            if (hasTarget) {
                                val prevPts = result.lastPts
                                result.lastPts = targetNs
                                if (prevPts != Long.MIN_VALUE) {
                                    val delta = targetNs - prevPts
                                    if (delta > 0 && delta <= 250000L) {
                                        result.slotGenerations[result.skipCount] = delta
                                        result.skipCount = (result.skipCount + 1) % 8
                                        if (result.renderCount < 8) result.renderCount++
                                    } else {
                                        result.renderCount = 0
                                        result.skipCount = 0
                                    }
                                }
                            }
                            // floorDiv rounds toward negative infinity, so -1500 becomes -2, not
                            // -1. The result matches the division used for the look-ahead time.
                            val ptsMsOut = Math.floorDiv(targetNs, 1000L)
                            val action: AppHelpers = when {
                                // A lastRenderedTime other than MIN_VALUE means a look-ahead frame
                                // was baked. It is consumed once, because it is cleared just below
                                // whichever way the check goes.
                                result.lastRenderedTime != Long.MIN_VALUE -> {
                                    val lastMs = Math.floorDiv(result.lastRenderedTime, 1000L)
                                    // The look-ahead is reused only if the generation has not
                                    // changed since it was baked and it floors to the same value.
                                    // Example: baked at 1_041_000 and requested at 1_041_700 both
                                    // give 1041.
                                    val sameGen = result.stateGeneration.invoke() == result.pendingTime && ptsMsOut == lastMs
                                    // hasPending means the look-ahead baked nothing new, so the
                                    // slot already holding the current frame is used instead of
                                    // lastSlot.
                                    val slot = if (result.hasPending) result.previousSlot else result.lastSlot
                                    val cached = result.pendingFrame
                                    result.lastRenderedTime = Long.MIN_VALUE
                                    if (sameGen && slot >= 0 && cached != null) {
                                        result.readyTime++
                                        result.lastTakenSlot = slot
                                        // A false flag, later read as isKeyFrame, re-presents the
                                        // slot without rewriting its frame. Only the timing fields
                                        // are refreshed.
                                        FrameRequest(slot, cached, false)
                                    } else {
                                        result.submitTime++
                                        val sl = result.allocateSlot()
                                        // DefaultTaskOptions means nothing is published for this
                                        // request.
                                        if (sl == null) DefaultTaskOptions
                                        else {
                                            val baked = result.renderAt.invoke(ptsMsOut, sl)
                                            if (baked == null) DefaultTaskOptions
                                            else {
                                                // A new bake replaces the held frame if it changed,
                                                // or if it is not a keyFrame while the held one is.
                                                // Otherwise the held frame is presented again.
                                                val cont = baked.changed != 0 || (!baked.keyFrame && result.pendingFrame?.keyFrame == true)
                                                when {
                                                    cont -> {
                                                        if (baked.changed == 0) result.releaseTime++
                                                        result.previousSlot = sl; result.pendingFrame = baked
                                                        result.lastTakenSlot = sl
                                                        FrameRequest(sl, baked, true)
                                                    }
                                                    // An unchanged bake leaves the earlier frame in
                                                    // previousSlot, which is presented again without
                                                    // rewriting.
                                                    result.pendingFrame != null && result.previousSlot >= 0 -> {
                                                        result.lastTakenSlot = result.previousSlot
                                                        FrameRequest(result.previousSlot, result.pendingFrame!!, false)
                                                    }
                                                    else -> DefaultTaskOptions
                                                }
                                            }
                                        }
                                    }
                                }
                                else -> {
                                    // With no look-ahead available, the same choice is made
                                    // directly on a fresh bake.
                                    val sl = result.allocateSlot()
                                    if (sl == null) DefaultTaskOptions
                                    else {
                                        val baked = result.renderAt.invoke(ptsMsOut, sl)
                                        if (baked == null) DefaultTaskOptions
                                        else if (baked.changed != 0) {
                                            result.previousSlot = sl; result.pendingFrame = baked; result.lastTakenSlot = sl
                                            FrameRequest(sl, baked, true)
                                        } else if (!baked.keyFrame && result.pendingFrame?.keyFrame == true) {
                                            result.releaseTime++
                                            result.previousSlot = sl; result.pendingFrame = baked; result.lastTakenSlot = sl
                                            FrameRequest(sl, baked, true)
                                        } else {
                                            // Without a held slot index, nothing is published.
                                            result.pendingFrame?.let { fp ->
                                                if (result.previousSlot >= 0) { result.lastTakenSlot = result.previousSlot; FrameRequest(result.previousSlot, fp, false) } else null
                                            } ?: DefaultTaskOptions
                                        }
                                    }
                                }
                            }
                            if (action is FrameRequest) {
                                // If the generation moved during baking, the result is dropped.
                                // Clearing lastAcquired forces a new allocator on the next
                                // request.
                                if (th.stateGeneration.invoke() != gen) {
                                    th.readyCount++
                                    th.lastAcquired = Long.MIN_VALUE
                                    return true
                                }
                                // action.index always comes from this allocator, which was built
                                // with slots.size, so it stays inside the array.
                                val slot = slots[action.index]
                                // The frame and a new requestSeq are written only for fresh
                                // content. requestSeq only grows, so a reader can tell new frames
                                // by doneNs.
                                if (action.isKeyFrame) { slot.frame = action.frame; th.requestSeq++; slot.doneNs = th.requestSeq }
                                // Timing fields are refreshed for every published request,
                                // including re-presented frames.
                                slot.readyNs = ptsMs; slot.startNs = targetNs; slot.presentNs = loadTimeNs
                                slot.sleepNs = job.upper; slot.submitNs = gen
                                th.onFrameReady.invoke(slot)
                                // pendingPost lets the no-track path know a frame was shown that
                                // may need an empty replacement.
                                th.pendingPost = true
                            }
                            if (th.stateGeneration.invoke() == gen) {
                                // If a newer request is already queued, the look-ahead is skipped
                                // so that request is served sooner.
                                val readyPending = th.pendingRequest.get() != null
                                // Pre-render the frame expected one median frame gap ahead.
                                val fgg = if (result.lowLatency) {
                                    // At least 4 recorded gaps are needed before the median gap is
                                    // trusted.
                                    if (hasTarget && !readyPending && result.renderCount >= 4) {
                                        val slot = result.allocateSlot()
                                        if (slot == null) { result.presentTime++; null }
                                        else {
                                            val dg = result.stateGeneration.invoke()
                                            // Takes the median of the valid gaps. Example: 40000,
                                            // 42000, 40000, 41000 sorts to 40000, 40000, 41000,
                                            // 42000, and index 4/2=2 gives 41000, so ptime is
                                            // targetNs+41000.
                                            val sortedGaps = result.slotGenerations.copyOfRange(0, result.renderCount)
                                            sortedGaps.sort()
                                            val median = sortedGaps[result.renderCount / 2]
                                            val ptime = targetNs + median
                                            val frame = result.renderAt.invoke(Math.floorDiv(ptime, 1000L), slot)
                                            if (frame == null) { result.presentTime++; null }
                                            else {
                                                // Records the generation and time so the next
                                                // request's sameGen check can match this bake.
                                                result.pendingTime = dg; result.lastRenderedTime = ptime
                                                when {
                                                    frame.changed != 0 -> { result.previousSlot = slot; result.pendingFrame = frame; result.hasPending = false; result.lastSlot = slot; IndexedEvent(slot, frame) }
                                                    !frame.keyFrame && result.pendingFrame?.keyFrame == true -> { result.releaseTime++; result.previousSlot = slot; result.pendingFrame = frame; result.hasPending = false; result.lastSlot = slot; IndexedEvent(slot, frame) }
                                                    else -> { result.hasPending = true; result.lastSlot = -1; null }
                                                }
                                            }
                                        }
                                    } else { result.presentTime++; null }
                                } else null
                                // The look-ahead frame is written with a new sequence but not sent
                                // to onFrameReady. The next matching request publishes it.
                                fgg?.let {
                                    val slot = slots[it.index]
                                    slot.frame = it.frame as AssFrame
                                    th.requestSeq++; slot.doneNs = th.requestSeq
                                }
                                // Lead baking needs GL slots, a target, no queued request and
                                // dropCount of at least 3. It runs at most once per 2_000_000_000
                                // ns of System.nanoTime.
                                if (th.useGlSlots && hasTarget && th.pendingRequest.get() == null && th.dropCount >= 3) {
                                    val nowAligned = System.nanoTime()
                                    if (nowAligned - th.lastLeadNs >= 2000_000_000L) {
                                        val gm = th.assHandler.track
                                        if (gm != null) {
                                            // Looks for the next event starting 1000 or more after
                                            // the current floored time. A negative result means
                                            // none, and the same start is not led twice.
                                            val startPresent = gm.getNextEventStart(Math.floorDiv(targetNs, 1000L) + 1000L)
                                            if (startPresent >= 0L && startPresent != th.lastPresentNs) {
                                                val ptsM = Math.floorDiv(targetNs, 1000L)
                                                if (startPresent <= ptsM + 15000L) {
                                                    // The spacing limit is errorCount*5/4 clamped to
                                                    // 250..1500, plus 150. Example: an errorCount of 400
                                                    // gives 500+150=650.
                                                    val changePresent = gm.getNextEventChange(ptsM)
                                                    // Render the next event early unless another change comes before it too soon.
                                                    if (changePresent < 0L || changePresent >= startPresent || changePresent - ptsM >= (th.errorCount * 5 / 4).coerceIn(250L, 1500L) + 150L) {
                                                        th.lastPresentNs = startPresent
                                                        th.lastLeadNs = nowAligned
                                                        // Multiplying by 1000 and floor-dividing again hands
                                                        // renderAt the event start unchanged.
                                                        val leadSpacing = startPresent * 1000
                                                        // Clearing the look-ahead time stops the next
                                                        // request from reusing a median bake after the
                                                        // allocator has moved on to the lead frame.
                                                        result.lastRenderedTime = Long.MIN_VALUE
                                                        var leadEvent: IndexedEvent? = null
                                                        val slot = result.allocateSlot()
                                                        if (slot != null) {
                                                            val ly = result.renderAt.invoke(Math.floorDiv(leadSpacing, 1000L), slot)
                                                            if (ly != null) {
                                                                // Counted whenever a bake is returned, but only a
                                                                // changed bake is kept and written.
                                                                result.acquireTime++
                                                                if (ly.changed != 0) {
                                                                    result.previousSlot = slot; result.pendingFrame = ly
                                                                    leadEvent = IndexedEvent(slot, ly)
                                                                }
                                                            }
                                                        }
                                                        // Like the look-ahead, the lead frame gets a new
                                                        // sequence but is not published here.
                                                        leadEvent?.let { event ->
                                                            val slot = slots[event.index]
                                                            slot.frame = event.frame as AssFrame
                                                            th.requestSeq++; slot.doneNs = th.requestSeq
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (oldr != null) {
                            // No track: hand an empty frame once per state generation to a slot the GL side isn't holding.
                            val gen = th.stateGeneration.invoke()
                            // Posts at most once per generation, and only after a frame has been
                            // published at least once.
                            if (th.pendingPost && th.lastStateGen != gen) {
                                th.lastStateGen = gen
                                // Picks the first slot the GL side is not holding. first throws
                                // NoSuchElementException if every slot matches.
                                val slot = (th.acquireSlots.invoke().c as Array<FrameSlot>).first { it.index != th.glTakenSlot.invoke() }
                                slot.frame = AssFrame()
                                th.requestSeq++; slot.doneNs = th.requestSeq
                                slot.readyNs = job.ptsMs; slot.startNs = job.targetNs; slot.presentNs = job.loadTimeNs
                                slot.sleepNs = job.upper; slot.submitNs = gen
                                th.onFrameReady.invoke(slot)
                                // Returns after publishing. Without a post this path falls through
                                // and still reports the message as handled.
                                return true
                            }
                        }
                        true
                    }
                }
                true
            }
        }
    }
}
