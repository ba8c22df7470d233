package app.core

import android.view.KeyEvent.ACTION_DOWN
import android.view.KeyEvent.ACTION_UP
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.nativeKeyEvent
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.dispatch.KeyScrollJob
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Handles arrow key input: holding up/down performs continuous fling scrolling. */
internal class KeyScrollHandler(
    private val keyState: AtomicReference<KeyState>,
    private val pendingCount: AtomicInteger,
    private val flingJob: AtomicReference<Job?>,
    private val scrollableState: ScrollableState,
    private val shouldHalt: () -> Boolean,
    private val density: Density,
    private val scope: CoroutineScope,
    private val scrollJob: AtomicReference<Job?>,
    private val onScrollEnd: (Int) -> Unit,
    private val fastScrollingFlag: AtomicReference<Boolean>,
    private val onFastScrollingChanged: (Boolean) -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val kc = event.nativeKeyEvent.keyCode
        val isHorizontal = kc == KEYCODE_DPAD_LEFT || kc == KEYCODE_DPAD_RIGHT
        if (!isHorizontal && kc != KEYCODE_DPAD_UP && kc != KEYCODE_DPAD_DOWN) return false

        // Check ACTION_UP first -- key-up events report repeatCount=0, so the
        // repeatCount filter below would drop them.
        if (event.nativeKeyEvent.action == ACTION_UP) {
            // Reset on any key-up, not just the matching key.
            if (keyState.get() != KeyState.None) {
                resetKeyScroll(keyState, pendingCount, flingJob, scrollJob, onScrollEnd, fastScrollingFlag, onFastScrollingChanged)
            }
            return false
        }
        if (event.nativeKeyEvent.action != ACTION_DOWN) return false
        // The first press has repeatCount 0 and passes on; only auto-repeats start key scrolling.
        if (event.nativeKeyEvent.repeatCount == 0) return false

        // LEFT/RIGHT repeats end any running key scroll and pass on.
        if (isHorizontal) {
            if (keyState.get() != KeyState.None) {
                resetKeyScroll(keyState, pendingCount, flingJob, scrollJob, onScrollEnd, fastScrollingFlag, onFastScrollingChanged)
            }
            return false
        }

        // Up is -1 and down is 1; this value is stored in pendingCount and later given to
        // onScrollEnd.
        val currentDirection = if (kc == KEYCODE_DPAD_UP) -1 else 1

        // Start a new fling only if none is already running in this direction.
        if (keyState.get() != KeyState.Vertical ||
            pendingCount.get() != currentDirection ||
            flingJob.get()?.isActive != true
        ) {
            // Replace any previous fling.
            flingJob.getAndSet(null)?.cancel()

            // Respect forward/backward limits for the initial keydown.
            val blockedByLimit = (currentDirection > 0 && !scrollableState.canScrollForward) ||
                (currentDirection < 0 && !scrollableState.canScrollBackward)
            // The halt check applies only to downward (forward) scrolling; upward scrolling
            // ignores shouldHalt.
            val blockedForward = currentDirection > 0 && shouldHalt()
            if (blockedByLimit || blockedForward) {
                if (keyState.get() != KeyState.None) {
                    resetKeyScroll(keyState, pendingCount, flingJob, scrollJob, onScrollEnd, fastScrollingFlag, onFastScrollingChanged)
                }
                // A blocked repeat is still consumed, so it does not reach other handlers.
                return true
            }

            keyState.set(KeyState.Vertical)
            pendingCount.set(currentDirection)
            // The callback fires only when the flag changes from false to true, not on every new
            // fling.
            if (fastScrollingFlag.getAndSet(true) != true) onFastScrollingChanged(true)

            // Scroll at a constant 3200 dp per second while the key is held.
            val baseSpeed = with(density) { 3200.dp.toPx() }
            val flingScrollable = scrollableState
            val direction = currentDirection
            val fling = scope.launch {
                try {
                    flingScrollable.scroll(MutatePriority.Default) {
                        // Two frame waits give a baseline, so the first dt spans one real frame
                        // rather than zero.
                        var lastFrameTime = withFrameNanos { it }
                        var now = withFrameNanos { it }

                        // No animation -- just scroll at constant velocity based on real time.
                        while (true) {
                            // Cap frame duration to prevent large jumps on resume/stall.
                            val dt = ((now - lastFrameTime) / 1_000_000_000f).coerceAtMost(0.048f)
                            // Stop scrolling forward once the caller asks to halt.
                            if (direction > 0 && shouldHalt()) break
                            // At density 2.0, baseSpeed is 6400 px/s: a 16 ms frame scrolls about
                            // 102 px, and the 0.048 s cap limits a step to about 307 px.
                            val delta = direction * baseSpeed * dt

                            val consumed = scrollBy(delta)
                            // Nothing consumed: the end of the list was reached.
                            if (consumed == 0f && delta != 0f) break
                            lastFrameTime = now
                            now = withFrameNanos { it }
                        }
                    }
                } catch (_: CancellationException) {
                    // Cancelled by key-up or reset, which already reset the state.
                    return@launch
                }
                // Natural stop -- reset state so scroll can't resume without new keydown.
                try {
                    // Runs only when the loop breaks on its own; a cancelled fling has already
                    // returned above.
                    resetKeyScroll(keyState, pendingCount, flingJob, scrollJob, onScrollEnd, fastScrollingFlag, onFastScrollingChanged)
                } catch (_: CancellationException) {
                    // Cancelled while resetting; nothing more to do.
                }
            }

            // Track the fling so key-up and reset can cancel it.
            flingJob.set(fling)
        }

        // Replace the scroll job on every repeat.
        scrollJob.getAndSet(null)?.cancel()
        scrollJob.set(
            scope.launch(
                block = KeyScrollJob(keyState, pendingCount, flingJob, scrollJob, onScrollEnd, fastScrollingFlag, onFastScrollingChanged),
            ),
        )

        // Vertical repeats are consumed here so no other handler also acts on them.
        return true
    }

    companion object {
        /** Resets key-scroll state and reports the last held direction to [onScrollEnd]. */
        @Suppress("LongParameterList")
        internal fun resetKeyScroll(
            keyState: AtomicReference<KeyState>,
            pendingCount: AtomicInteger,
            flingJob: AtomicReference<Job?>,
            scrollJob: AtomicReference<Job?>,
            onScrollEnd: (Int) -> Unit,
            fastScrollingFlag: AtomicReference<Boolean>,
            onFastScrollingChanged: (Boolean) -> Unit,
        ) {
            // Each getAndSet reads and clears in one step. A second reset that overlaps this one
            // finds None and does not call onScrollEnd again.
            val dir = keyState.getAndSet(KeyState.None)
            val held = pendingCount.getAndSet(0)
            flingJob.getAndSet(null)?.cancel()
            scrollJob.getAndSet(null)?.cancel()
            // The callback fires only when the flag changes from true to false.
            if (fastScrollingFlag.getAndSet(false) != false) onFastScrollingChanged(false)
            // If the held direction was already cleared to 0, it is reported as 1 (down).
            if (dir == KeyState.Vertical) onScrollEnd(if (held == 0) 1 else held)
        }
    }
}
