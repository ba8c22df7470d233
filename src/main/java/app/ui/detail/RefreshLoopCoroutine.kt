/*
 * Nudges the list forward only if nothing else has moved it in the meantime. It captures the first
 * visible index and offset, yields two frames through the TaskDispatcher, then compares positions.
 * Only after all three checks pass does it ask Detailhelper for the distance and start an animated
 * scroll.
 */
package app.ui.detail

import animation.ScrollAnimation
import app.net.tls.SwitchFunction
import app.list.items.LazyListState
import runtime.TaskDispatcher
import scroll.DefaultDispatchers
import units.ActionTarget
import kotlin.coroutines.coroutineContext
import kotlin.math.abs

/**
 * Waits two frames and, if the list did not move meanwhile, is not scrolling and can still
 * scroll forward, scrolls it by the offset from [Detailhelper.pendingScrollOffset].
 */
class RefreshLoopCoroutine(
    val screenState: LazyListState,
    val scrollController: ActionTarget
) {
    suspend fun run() {
        val preScrollIndex = screenState.scrollPosition.index.currentValue()
        val preScrollOffset = screenState.scrollPosition.offset.currentValue()

        repeat(2) {
            TaskDispatcher.of(coroutineContext).runOnFrame(SwitchFunction(28))
        }

        // The list counts as moved if the first index changed or the offset drifted by more than
        // 2: offset 100 then 102 counts as still, 103 as moved.
        val didRestoreScroll = screenState.scrollPosition.index.currentValue() != preScrollIndex ||
            abs(screenState.scrollPosition.offset.currentValue() - preScrollOffset) > 2

        if (didRestoreScroll) return
        if (screenState.scrollableState.isScrolling()) return
        if (!screenState.canScrollForward()) return

        val targetTop = Detailhelper.pendingScrollOffset(screenState)
        if (targetTop > 0)
        {
            // Int.MAX_VALUE is replaced by scrollController.toPixels(240); any other positive
            // value is used directly, and zero or a negative value skips the scroll.
            val restoreTarget = if (targetTop == Int.MAX_VALUE) scrollController.toPixels(240) else targetTop.toFloat()
            val animScroll = ScrollAnimation(restoreTarget, null)
            screenState.scroll(DefaultDispatchers.Default, animScroll)
        }
    }
}
