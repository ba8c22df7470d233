/*
 * Handles keys in two phases: a long press on one particular key latches several shared states,
 * and while that held state lasts and the setting is on, events of action type 2 for six bindings
 * are swallowed.
 */
package app.di

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import o2.a_2
import o2.b_2
import o2.d_2

// Tracks a long press on one key and then consumes a fixed set of keys while the held state is active.
class LongPressKeyHandler(
    private val enabled: Boolean,

    private val longPressKeys: Set<String>,

    private val key: String,

    private val wasOpen: MutableState<Boolean>,

    private val isHeld: MutableState<Boolean>,

    private val blocked: MutableState<Boolean>,

    private val armed: MutableState<Boolean>,

    private val settings: State<Boolean>
) : (b_2) -> Boolean {

    override fun invoke(wrapper: b_2): Boolean {
        val event = wrapper.a

        // Events of the key matched against a_2.a are handled here first; all other events skip
        // straight to the held-state checks.
        if (a_2.a(
                d_2.b(event),
                a_2.a
            )
        ) {
            val action = d_2.c(event)

            when {

                action == 2 &&
                        enabled &&
                        !isHeld.value &&
                        !blocked.value &&
                        longPressKeys.contains(key) &&
                        event.isLongPress -> {

                    // The latch fires once; a repeated long press while wasOpen is still true is
                    // consumed without touching the states.
                    if (!wasOpen.value) {
                        wasOpen.value = true
                        isHeld.value = true
                        blocked.value = false
                        armed.value = true
                    }

                    return true
                }

                // After the latch, every event of this key is consumed, and one with action type 1
                // clears wasOpen so that a later long press can latch again.
                wasOpen.value -> {
                    if (
                        d_2.c(event) == 1
                    ) {
                        wasOpen.value = false
                    }

                    return true
                }
            }
        }

        // Nothing is consumed unless the key is held, not blocked and the setting is on.
        if (!isHeld.value ||
            blocked.value ||
            !settings.value
        ) {
            return false
        }

        if (d_2.c(event) != 2) {
            return false
        }

        val mappedKey = d_2.a(event.keyCode)

        return a_2.a(
            mappedKey,
            a_2.d
        ) || a_2.a(
            mappedKey,
            a_2.e
        ) || a_2.a(
            mappedKey,
            a_2.f
        ) || a_2.a(
            mappedKey,
            a_2.g
        ) || a_2.a(
            mappedKey,
            a_2.h
        ) || a_2.a(
            mappedKey,
            a_2.r
        )
    }
}
