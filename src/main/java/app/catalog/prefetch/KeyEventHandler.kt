/*
 * Turns raw key events into screen actions and reports whether each one was used. The three public
 * constructors pack their arguments into seven shared slots and set a mode number. invoke reads
 * that mode and casts the slots back to the types that constructor stored. Mode 0 moves a
 * selection through a list that has a leading null entry, and it slows down held keys. Mode 2 maps
 * Android key codes to changes in playback state. It returns false when it passes a key on, so
 * another handler can take it.
 */
package app.catalog.prefetch

import androidx.compose.runtime.MutableState
import app.core.LongPressDetector
import app.sync2.ComposeHelpers
import g1.o1_2
import g1.p1_2
import o2.a_2
import o2.b_2
import o2.d_2
import java.util.concurrent.atomic.AtomicLong

/**
 * Key handler shared by three screens; [mode] selects which one:
 * 0 cycles through a list of options, 1 handles the menu key and long presses,
 * 2 drives playback controls.
 */
@Suppress("UNCHECKED_CAST")
class KeyEventHandler private constructor(
    val mode: Int,
    val primary: Any?,
    val action: Function0<*>?,
    val secondary: Any?,
    val target: Any?,
    val flag: Boolean,
    val receiver: Any?
) : (b_2) -> Boolean {

    /**
     * Mode 0 slots: primary holds the repeat timestamp, secondary the items, target the current
     * value, flag the reversed direction and receiver the selection callback.
     */
    constructor(
        lastRepeat: AtomicLong,
        action: Function0<*>?,
        items: List<*>,
        current: String?,
        reversed: Boolean,
        onSelect: Function1<*, *>
    ) : this(0, lastRepeat, action, items, current, reversed, onSelect)

    /**
     * Mode 2 slots: primary holds paused, secondary visible, target position, flag enabled and
     * receiver interactions.
     */
    constructor(
        action: Function0<*>?,
        enabled: Boolean,
        paused: MutableState<Boolean>,
        visible: MutableState<Boolean>,
        position: p1_2,
        interactions: o1_2
    ) : this(2, paused, action, visible, position, enabled, interactions)

    /**
     * Mode 1 slots: primary holds the detector, secondary focusState, target interactions, flag
     * enabled and receiver menuPressed.
     */
    constructor(
        enabled: Boolean,
        onMenu: Function0<*>?,
        detector: LongPressDetector,
        focusState: MutableState<Boolean>,
        interactions: o1_2,
        menuPressed: MutableState<Boolean>
    ) : this(1, detector, onMenu, focusState, interactions, enabled, menuPressed)

    override fun invoke(event: b_2): Boolean {
        when (mode) {
            0 -> {
                val keyEvent = event.a
                val items = secondary as List<*>
                val lastRepeat = primary as AtomicLong
                val onSelect = receiver as (Any?) -> Any?
                if (keyEvent.action != 0) return false
                // A first press has repeatCount 0, so it skips the throttle and does not touch the
                // timestamp.
                if (keyEvent.repeatCount > 0) {
                    val now = android.os.SystemClock.uptimeMillis()
                    // Held keys are throttled to one step every 112 ms
                    if (now - lastRepeat.get() < 112L) return true
                    // The timestamp only moves when a step is allowed. Say repeats arrive 50 ms
                    // and then 120 ms after the last stored time: the first is consumed without
                    // stepping, and the second steps and resets the clock.
                    lastRepeat.set(now)
                }
                val code = d_2.a(keyEvent.keyCode)
                // This key runs action but does not return. The list keys below are still checked,
                // and action must be non-null or the !! throws.
                if (a_2.a(code, a_2.e)) {
                    action!!.invoke()
                }
                // An empty list returns false here even if action has just run.
                if (items.isEmpty()) {
                    return false
                }
                // The leading null makes "no selection" position 0. With items [A, B] and current
                // B, all is [null, A, B] and index is 2. If current is not in the list, index is
                // -1: a step up then selects all[0], which is null, and a step down does nothing.
                val all = listOf<Any?>(null) + items
                val index = all.indexOf(target as String?)
                var consumed = true
                // flag swaps which of the two codes moves up the list and which moves down.
                when {
                    a_2.a(code, a_2.f) -> {
                        if (flag) {
                            if (index < all.lastIndex) {
                                onSelect(all[index + 1])
                            }
                        } else {
                            if (index > 0) {
                                onSelect(all[index - 1])
                            }
                        }
                    }
                    a_2.a(code, a_2.g) -> {
                        if (flag) {
                            if (index > 0) {
                                onSelect(all[index - 1])
                            }
                        } else {
                            if (index < all.lastIndex) {
                                onSelect(all[index + 1])
                            }
                        }
                    }
                    else -> consumed = false
                }
                // Both direction keys count as handled even at either end of the list, where no
                // callback fires.
                return consumed
            }
            // Mode 1 (the menu key and long presses) stands in left-out KeyEventHandlerPending.kt:
            // app.ui2.KeyPressTiming and app.ui2.StateChecks are in no file of the build.
            1 -> TODO("KeyEventHandler mode 1: see KeyEventHandlerPending.kt")
            else -> {
                val keyEvent = event.a
                val interactions = receiver as o1_2
                val position = target as p1_2
                val paused = primary as MutableState<Boolean>
                val visible = secondary as MutableState<Boolean>
                // Only key-down events (action 0) are handled. Key-up events go back unhandled.
                if (keyEvent.action != 0) return false
                var handled = true
                when (keyEvent.keyCode) {
                    // Back (4) and Escape (111) run action whether or not flag is set.
                    4, 111 -> action!!.invoke()
                    126 -> {
                        // When flag is false, every key but Back and Escape returns false, so the
                        // key passes on.
                        if (!flag) return false
                        paused.value = false
                    }
                    127 -> {
                        if (!flag) return false
                        paused.value = true
                    }
                    19 -> {
                        if (!flag) return false
                        visible.value = true
                    }
                    20 -> {
                        if (!flag) return false
                        visible.value = false
                    }
                    21 -> {
                        if (!flag) return false
                        // Step size by repeatCount: 0–1 gives 3000, 2–5 gives 5000, 6–11 gives
                        // 8000, and 12 or more gives 12000. Right seeks use the same steps with a
                        // positive sign.
                        val repeatCount = keyEvent.repeatCount
                        // Seek step grows the longer the key is held
                        position.i(
                            if (repeatCount >= 12) -12000L
                            else if (repeatCount >= 6) -8000L
                            else if (repeatCount >= 2) -5000L
                            else -3000L
                        )
                        // After the seek, interactions is passed to ComposeHelpers.increment and
                        // the controls are made visible.
                        ComposeHelpers.increment(1, interactions)
                        visible.value = true
                    }
                    22 -> {
                        if (!flag) return false
                        val repeatCount = keyEvent.repeatCount
                        position.i(
                            if (repeatCount >= 12) 12000L
                            else if (repeatCount >= 6) 8000L
                            else if (repeatCount >= 2) 5000L
                            else 3000L
                        )
                        ComposeHelpers.increment(1, interactions)
                        visible.value = true
                    }
                    // D-pad center, Enter, media play/pause and numpad Enter all toggle paused and
                    // show the controls.
                    23, 66, 85, 160 -> {
                        if (!flag) return false
                        paused.value = !paused.value
                        visible.value = true
                    }
                    else -> handled = false
                }
                // Key codes not listed above return false.
                return handled
            }
        }
    }
}
