package app.subtitle.render

import app.dispatch.ActionRef
import lorrano.AssFrame

internal class SlotAllocator(
    val slotCount: Int,
    val lowLatency: Boolean,
    val renderAt: ActionRef,
    val stateGeneration: () -> Long,
    val glTakenSlot: () -> Int,
) {
    @Volatile var submitTime = 0L
    @Volatile var presentTime = 0L
    @Volatile var releaseTime = 0L
    @Volatile var acquireTime = 0L
    @Volatile var queueTime = 0L

    var previousSlot = -1
    var pendingFrame: AssFrame? = null
    var pendingTime = 0L
    var hasPending = false

    var lastTakenSlot = -1
    var renderingSlot = -1
    var lastRenderTime = Long.MIN_VALUE
    var lastPresentTime = Long.MIN_VALUE
    val slotTimes = LongArray(8)
    var renderedCount = 0
    var droppedCount = 0

    // Returns a free slot, or null when every slot is taken.
    fun findCandidate(): Int? {
        // The GL-bound slot is excluded only when there are more than two slots. With two slots,
        // only lastTakenSlot is skipped.
        val glTaken = if (slotCount > 2) glTakenSlot() else -1

        // Prefer the previous slot when it is neither the last taken slot
        // nor the one bound by GL.
        if (previousSlot >= 0
            && previousSlot != lastTakenSlot && previousSlot != glTaken) {
            return previousSlot
        }

        // Returns the lowest index that is not excluded.
        for (i in 0..<slotCount) {
            if (i != lastTakenSlot && i != glTaken) {
                return i
            }
        }

        // Reached only when slotCount is 0, or when slotCount is 1 and that slot was the last
        // taken. At most two slots are ever excluded.
        return null
    }

}
