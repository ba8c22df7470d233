package app.core

import android.os.SystemClock
import android.view.KeyEvent.ACTION_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.input.key.nativeKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalFocusManager

/**
 * Defaults to false. When true, left/right repeats are throttled to 48 ms instead of 80 ms.
 */
internal val keyRepeatLocal = compositionLocalOf { false }

internal fun Modifier.keyRepeatable(): Modifier = composed {
    val focusManager = LocalFocusManager.current
    val direction = keyRepeatLocal.current

    // This one-element array keeps its timestamp across recompositions, and changing it does not
    // recompose. All four directions share it.
    @Suppress("ArrayPrimitive")
    val lastMoveTime = remember { longArrayOf(0L) }

    onPreviewKeyEvent { event ->
        val kc = event.nativeKeyEvent.keyCode
        // Only down-repeat events are handled here; everything else passes on.
        if (event.nativeKeyEvent.action != ACTION_DOWN || event.nativeKeyEvent.repeatCount <= 0) {
            return@onPreviewKeyEvent false
        }
        // Throttle repeated D-pad moves and move focus directly.
        if (kc == KEYCODE_DPAD_DOWN || kc == KEYCODE_DPAD_UP ||
            kc == KEYCODE_DPAD_LEFT || kc == KEYCODE_DPAD_RIGHT
        ) {
            // 112 ms allows about 9 moves per second; 80 ms about 12, and 48 ms about 20.
            val throttleMs = if (kc == KEYCODE_DPAD_DOWN || kc == KEYCODE_DPAD_UP) {
                112L
            } else if (direction) {
                // Shorter horizontal throttle while keyRepeatLocal is set.
                48L
            } else {
                80L
            }
            val uptime = SystemClock.uptimeMillis()
            // Throttled repeats are still consumed, so the default focus handling does not move
            // focus in between.
            if (uptime - lastMoveTime[0] < throttleMs) return@onPreviewKeyEvent true
            lastMoveTime[0] = uptime

            val fwd = when (kc) {
                KEYCODE_DPAD_DOWN -> FocusDirection.Down
                KEYCODE_DPAD_UP -> FocusDirection.Up
                KEYCODE_DPAD_LEFT -> FocusDirection.Left
                KEYCODE_DPAD_RIGHT -> FocusDirection.Right
                else -> null
            }
            if (fwd != null) {
                focusManager.moveFocus(fwd)
            }
            return@onPreviewKeyEvent true
        }
        false
    }
}

/**
 * Lets a held key's repeats through at most once every [intervalMs]: a repeat that comes sooner is consumed, so nothing
 * after this modifier acts on it. A first press always passes and does not start the interval; with Long.MAX_VALUE
 * every repeat is consumed.
 */
internal fun Modifier.keyRepeatThrottle(intervalMs: Long): Modifier = composed {
    // Kept across recompositions without recomposing, like keyRepeatable's timestamp.
    @Suppress("ArrayPrimitive")
    val lastRepeatTime = remember { longArrayOf(0L) }
    onPreviewKeyEvent { event ->
        if (event.nativeKeyEvent.action != ACTION_DOWN || event.nativeKeyEvent.repeatCount <= 0) {
            return@onPreviewKeyEvent false
        }
        val uptime = SystemClock.uptimeMillis()
        if (uptime - lastRepeatTime[0] < intervalMs) return@onPreviewKeyEvent true
        lastRepeatTime[0] = uptime
        false
    }
}
