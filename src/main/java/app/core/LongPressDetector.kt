/*
 * Detects a long press on selected keys from a stream of KeyEvents and fires a callback once while
 * the same key stays down, instead of once per repeat. The fields hold the tracked key, its down
 * time and whether the callback fired. That state carries across calls, so every DOWN and UP of a
 * press must reach the same instance in order. Keys the predicate rejects return false and leave
 * the state untouched.
 */
package app.core

import android.view.KeyEvent
import android.view.ViewConfiguration

class LongPressDetector {
    private var lastKeyCode: Int? = null
    private var downTime: Long = 0L
    private var longPressFired = false
    private val longPressTimeout: Long = ViewConfiguration.getLongPressTimeout().toLong()

    fun handleKeyEvent(
        event: KeyEvent,
        isLongPressKey: (Int) -> Boolean,
        onLongPress: () -> Unit
    ): Boolean {
        val keyCode = event.keyCode
        if (!isLongPressKey(keyCode)) return false

        // Uses the stored down time only while this key is tracked; otherwise it takes the event's
        // own down time, e.g. for an UP whose DOWN was never seen.
        fun effectiveDownTime(): Long {
            val sameKey = lastKeyCode == keyCode
            return if (sameKey) downTime else event.downTime
        }

        // Computed before a DOWN updates the fields; only the UP branch reads it.
        val timedOut = event.eventTime - effectiveDownTime() >= longPressTimeout

        when (event.action) {
            KeyEvent.ACTION_DOWN -> {
                // A fresh press or a key change restarts tracking, while repeats of the same key
                // keep the first down time.
                if (event.repeatCount == 0 || lastKeyCode != keyCode) {
                    lastKeyCode = keyCode
                    downTime = event.eventTime
                    longPressFired = false
                }
                if (!event.isLongPress) {
                    // Any repeat DOWN skips the time check and fires; a first DOWN under the
                    // timeout is left unconsumed, e.g. down at 1000 ms with a 500 ms timeout
                    // returns false.
                    val shouldUseEventLongPressFlag = event.repeatCount > 0
                    if (!shouldUseEventLongPressFlag && event.eventTime - effectiveDownTime() < longPressTimeout) {
                        return false
                    }
                }
                if (!longPressFired) {
                    longPressFired = true
                    onLongPress()
                }
                return true
            }

            KeyEvent.ACTION_UP -> {
                // The release is consumed if the callback already fired; otherwise it fires when
                // held long enough, e.g. down 1000, up 1600, timeout 500 fires on release.
                val consumed = longPressFired && lastKeyCode == keyCode
                val shouldFireLongPress = !consumed && timedOut
                // State is cleared before the callback runs, so the next press starts clean even
                // if the callback throws.
                lastKeyCode = null
                downTime = 0L
                longPressFired = false
                if (shouldFireLongPress) {
                    onLongPress()
                    return true
                }
                return consumed
            }

            else -> return false
        }
    }
}
