/*
 * Predicate on Compose key events that is true only for a D-pad center key press. The three shared
 * companion instances differ only in kind.
 */
package app.settings

import androidx.compose.ui.input.key.KeyEvent as KeyEventWrapper
import androidx.compose.ui.input.key.nativeKeyEvent

class KeyEventMatcher(private val kind: Int) : (KeyEventWrapper) -> Boolean {
    override fun invoke(event: KeyEventWrapper): Boolean {
        val e = event.nativeKeyEvent
        // Key code 23 is the D-pad center key; action 0 is a key press.
        return when (kind) {
            // Listed and unlisted kinds run the same test, so kind never changes the answer.
            0, 1, 2 -> e.keyCode == 23 && e.action == 0
            else -> e.keyCode == 23 && e.action == 0
        }
    }

    companion object {
        val CENTER_KEY_A = KeyEventMatcher(0)
        val CENTER_KEY_B = KeyEventMatcher(1)
        val CENTER_KEY_C = KeyEventMatcher(2)
    }
}
