/*
 * Drives KeyEventHandler with raw Android key events wrapped as Compose key events and checks
 * three things: whether each event is consumed (the handler's Boolean result), how often the
 * directional and menu callbacks run, and the shared held flag. A short select press passes
 * through, while a held select or a menu press opens the menu once and its release is swallowed.
 */
package app.home

import android.view.KeyEvent
import androidx.compose.runtime.mutableStateOf
import app.core.LongPressDetector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

@RunWith(RobolectricTestRunner::class)
class KeyEventHandlerTest {
    private var directional = 0
    private var menu = 0
    private val held = mutableStateOf(false)
    /**
     * Both callbacks only bump the counters above, so the tests check calls by count; held is the
     * state the handler sets and clears.
     */
    private val handler = KeyEventHandler(true, { directional++ }, { menu++ }, LongPressDetector(), held)

    /**
     * The Android constructor takes downTime, eventTime, action, code and repeat in that order; a
     * long hold is made from an early downTime and a later eventTime.
     */
    private fun key(action: Int, code: Int, down: Long, time: Long, repeat: Int = 0) =
        handler(ComposeKeyEvent(KeyEvent(down, time, action, code, repeat)))

    @Test
    fun directionalKeysNotifyButPassOnAndMenuKeyOpensTheMenu() {
        assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, 0, 0))
        assertEquals(1, directional)

        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU, 10, 10))
        assertEquals(1, menu)
        assertTrue(held.value)
        assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU, 10, 20))
        assertFalse(held.value)
    }

    @Test
    fun holdingSelectOpensTheMenuOnceAndSwallowsTheReleaseWhileAShortPressPassesOn() {
        assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0, 0))
        assertFalse(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0, 100))
        assertEquals(0, menu)

        assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 1000, 1000))
        // The first repeat comes 600 ms after the down and is consumed, opening the menu; the next
        // repeat is consumed too but adds no second menu call.
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 1000, 1600, repeat = 1))
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 1000, 1700, repeat = 2))
        assertEquals(1, menu)
        assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 1000, 1800))
        assertFalse(held.value)
    }
}
