/*
 * Turns key events into paging steps on an AnimationController by launching a KeyStepTask in the
 * given scope. The handler runs only for events that KeyCodeMapper classifies as 2, then matches
 * the key against the next and previous bindings. The current index is checked against 0 and total
 * before any launch. The mode decides whether a key that hits a bound is still reported as
 * handled.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import o2.KeyBindings
import o2.KeyCodeMapper
import o2.KeyEventWrapper
import x.AnimationController

class KeyEventHandler(
    val state: AnimationController,
    val scope: CoroutineScope,
    val mode: Int,
) : Function1<KeyEventWrapper, Boolean> {

    override fun invoke(keyEventWrapper: KeyEventWrapper): Boolean {
        val event = keyEventWrapper.event
        // Any other classification returns false right away, and no binding is checked.
        if (KeyCodeMapper.classify(event) != 2) return false

        val key = KeyCodeMapper.toKey(event.getKeyCode())

        var handled = false
        when (this.mode) {
            0 -> {
                // Mode 0 consumes the key only when a step is actually launched
                if (KeyBindings.matches(key, KeyBindings.next)) {
                    // For example, with current 5 and total 5 a next key launches nothing, so in
                    // mode 0 it returns false.
                    if (this.state.current.value() < this.state.total.value()) {
                        this.scope.launch(block = KeyStepTask(this.state, null, 0))
                        handled = true
                    }
                } else if (KeyBindings.matches(key, KeyBindings.previous)) {
                    if (this.state.current.value() > 0) {
                        this.scope.launch(block = KeyStepTask(this.state, null, 1))
                        handled = true
                    }
                }
            }
            else -> {
                // Other modes consume matching keys even at the bounds
                if (KeyBindings.matches(key, KeyBindings.next)) {
                    // Next launches only while current is below total, but it returns true either
                    // way.
                    if (this.state.current.value() < this.state.total.value()) {
                        this.scope.launch(block = KeyStepTask(this.state, null, 2))
                    }
                    handled = true
                } else if (KeyBindings.matches(key, KeyBindings.previous)) {
                    if (this.state.current.value() > 0) {
                        this.scope.launch(block = KeyStepTask(this.state, null, 3))
                    }
                    handled = true
                }
            }
        }

        // True only when a binding matched and the mode rules above allow it to be consumed.
        return handled
    }
}
