/*
 * Acts as a Compose key-event predicate for a seek bar and returns true when the key is consumed.
 * On key-down, left and right seek by a step that grows with the repeat count, up and down move
 * focus, and center fires `onCenter` once. On key-up, left and right report the release, and
 * center is consumed only when `onCenter` is set.
 */
package app.player

import android.view.KeyEvent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent as KeyEventWrapper
import androidx.compose.ui.input.key.nativeKeyEvent

class SeekBarKeyHandler(
    val onSeekKeyReleased: () -> Unit,
    val onCenter: (() -> Unit)?,          // center
    val downAction: FocusRequester?,
    val upAction: FocusRequester?,
    val onUnhandledUp: (() -> Unit)?,
    val onSeek: (offsetMs: Long) -> Unit
    
) : (KeyEventWrapper) -> Boolean {
    override fun invoke(event: KeyEventWrapper): Boolean {
        val evt  = event.nativeKeyEvent
        val kc           = evt.keyCode
        val repeatCount  = evt.repeatCount.coerceAtLeast(0)
        // Steps by repeat count: 0–2 gives 10 s, 3–7 gives 20 s, 8–14 gives 30 s and 15 or more
        // gives 60 s. For example, holding LEFT at repeat 9 calls onSeek(-30000).
        val stepFor      = { r: Int ->
            if (r >= 15) (60 * 1000L)
            else if (r >= 8) 30_000L
            else if (r >= 3) 20_000L
            else (10_000L)
        }
        val onCenterAction = onCenter

        if (evt.action == KeyEvent.ACTION_UP) {
            when (kc) {
                KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // Releasing either LEFT or RIGHT calls onSeekKeyReleased.
                    onSeekKeyReleased()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                    // Without `onCenter` this falls through to return false, so the release
                    // reaches other handlers.
                    if (onCenterAction != null) return true
                }
            }
            return false
        }

        if (evt.action == KeyEvent.ACTION_DOWN) {
            when (kc) {
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // Focus-request exceptions are swallowed, and the key is still consumed. With
                    // no `downAction` the key is not consumed.
                    downAction?.let { req ->
                        try { req.requestFocus() } catch (e: Exception) { }
                        return true
                    } ?: return false
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Up tries `upAction` first, then `onUnhandledUp`. If neither is set, the key
                    // is not consumed.
                    upAction?.let { req ->
                        try { req.requestFocus() } catch (e: Exception) { }
                        return true
                    } ?: run {
                        return if (onUnhandledUp != null) {
                            onUnhandledUp(); true
                        } else false
                    }
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    onSeek(-stepFor(repeatCount))
                    return true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    onSeek(stepFor(repeatCount))
                    return true
                }

                KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                    if (onCenterAction != null) {
                        // only first press
                        if (evt.repeatCount == 0) onCenterAction()
                        return true
                    }
                    return false
                }
            }
        }

        // Other key actions, and keys not listed above, are left unconsumed.
        return false
    }
}
