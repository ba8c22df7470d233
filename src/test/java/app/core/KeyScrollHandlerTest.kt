/*
 * Drives KeyScrollHandler directly with synthetic d-pad events, giving it atomics and callbacks
 * that the test owns and then inspects. keyState shows the current direction state, ends records
 * each value passed to the end callback, fastScrolling records each on/off report, and a fake
 * ScrollableState adds up every delta it receives. The scrolling runs on a Default-dispatcher
 * scope, so results are polled with this class's own waitFor, and the scope is cancelled after
 * each test.
 */
package app.core

import android.view.KeyEvent as NativeKeyEvent
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.unit.Density
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Held d-pad scrolling: repeats fling the list, a key-up (or the missing key-up's watchdog) ends it. */
@RunWith(RobolectricTestRunner::class)
class KeyScrollHandlerTest {
    /**
     * SupervisorJob keeps one failing child from cancelling the scope. The Default dispatcher
     * means callbacks arrive on other threads.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val keyState = AtomicReference(KeyState.None)
    /**
     * Synchronized, like fastScrolling, because the handler's coroutines add to it while the test
     * thread reads it.
     */
    private val ends: MutableList<Int> = Collections.synchronizedList(mutableListOf())
    private val fastScrolling: MutableList<Boolean> = Collections.synchronizedList(mutableListOf())
    /**
     * Volatile because the scroll coroutines write scrolled and the test thread reads it, while
     * halt is written by the test and read by the handler.
     */
    @Volatile private var scrolled = 0f
    @Volatile private var halt = false
    /**
     * Never reports a scroll in progress and consumes each whole delta, so the sign of scrolled
     * shows which way the handler scrolled.
     */
    private val list = object : ScrollableState {
        override val isScrollInProgress = false
        override fun dispatchRawDelta(delta: Float): Float { scrolled += delta; return delta }
    }
    private val handler = KeyScrollHandler(
        keyState, AtomicInteger(0), AtomicReference<Job?>(null), list, { halt }, Density(2f), scope,
        AtomicReference<Job?>(null), { ends.add(it) }, AtomicReference(false), { fastScrolling.add(it) },
    )

    @After
    fun stop() = scope.cancel()

    /**
     * Wraps a platform KeyEvent in Compose's KeyEvent. The repeat count tells a first press (0)
     * from a held repeat (1).
     */
    private fun key(action: Int, code: Int, repeat: Int) = handler(KeyEvent(NativeKeyEvent(0L, 0L, action, code, repeat)))

    /**
     * Polls every 5 ms and fails with "timed out" after 5 seconds.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) { check(System.currentTimeMillis() < end) { "timed out" }; Thread.sleep(5) }
    }

    @Test
    fun heldDownScrollsUntilKeyUpThenReportsTheDirection() {
        // The first press passes on to focus handling; only its repeats start the key scroll.
        assertFalse(key(NativeKeyEvent.ACTION_DOWN, NativeKeyEvent.KEYCODE_DPAD_DOWN, 0))
        assertEquals(KeyState.None, keyState.get())

        // The first repeat is consumed and sets the vertical state, and the scroll coroutine then
        // starts moving the list.
        assertTrue(key(NativeKeyEvent.ACTION_DOWN, NativeKeyEvent.KEYCODE_DPAD_DOWN, 1))
        assertEquals(KeyState.Vertical, keyState.get())
        waitFor { scrolled > 0f }

        // The key-up is not consumed, but it ends the scroll: the end callback reports 1 for down,
        // and fast scrolling is switched on and then off.
        assertFalse(key(NativeKeyEvent.ACTION_UP, NativeKeyEvent.KEYCODE_DPAD_DOWN, 0))
        assertEquals(KeyState.None, keyState.get())
        assertEquals(listOf(1), ends.toList())
        assertEquals(listOf(true, false), fastScrolling.toList())
    }

    @Test
    fun haltBlocksOnlyForwardAndAMissingKeyUpEndsTheScroll() {
        // Halt is read through the lambda on every event, so setting it here affects the next key.
        halt = true
        // Blocked forward repeats are consumed but start nothing.
        assertTrue(key(NativeKeyEvent.ACTION_DOWN, NativeKeyEvent.KEYCODE_DPAD_DOWN, 1))
        assertEquals(KeyState.None, keyState.get())
        assertTrue(fastScrolling.isEmpty())

        // Upward scrolling ignores the halt; with no key-up the watchdog ends it and reports up.
        assertTrue(key(NativeKeyEvent.ACTION_DOWN, NativeKeyEvent.KEYCODE_DPAD_UP, 1))
        waitFor { ends.isNotEmpty() }
        assertEquals(listOf(-1), ends.toList())
        assertEquals(KeyState.None, keyState.get())
        assertTrue(scrolled < 0f)
    }
}
