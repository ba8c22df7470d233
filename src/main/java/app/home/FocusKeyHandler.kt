package app.home

import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.LayoutDirection
import app.core.CarouselRowList

/**
 * Returns true to consume the key event; false lets it through.
 */
internal class FocusKeyHandler(
    private val focusState: CarouselRowList,
    private val enabled: Boolean,
    private val hasFocus: State<Any?>,
    private val focusedKey: State<String?>,
    private val direction: LayoutDirection,
    private val allowWrap: Boolean,
    private val index: State<Any?>
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val event = keyEvent.nativeKeyEvent
        val firstGroup = focusState.groups.firstOrNull()?.key
        val lastGroup = focusState.groups.lastOrNull()?.key
        // In right-to-left layouts the start side is the right key.
        val startKey = if (direction == LayoutDirection.Rtl) Key.DirectionRight else Key.DirectionLeft
        
        // Block up navigation on the first group
        val key = keyEvent.type
        // Up on the first group and Down on the last are consumed only on KeyDown, while enabled
        // and focused. With no groups, the key is null, so a null focusedKey also blocks.
        val blockUp = key == KeyEventType.KeyDown && Key(event.keyCode) == Key.DirectionUp && enabled && hasFocus.value != null && focusedKey.value == firstGroup
        if (blockUp) return true

        // Block down navigation on the last group
        val blockDown = keyEvent.type == KeyEventType.KeyDown && Key(event.keyCode) == Key.DirectionDown && enabled && hasFocus.value != null && focusedKey.value == lastGroup
        if (blockDown) return true
        
        // The start-direction check only applies when wrapping is enabled
        if (!allowWrap) return false
        
        // Key down on the start-direction key
        val isValidKey = keyEvent.type == KeyEventType.KeyDown && Key(event.keyCode) == startKey
        // The start key is consumed only on index 0.
        if (!isValidKey) return false
        // Check if enabled and has focus
        if (!enabled || hasFocus.value == null) return false

        // Block on the first card only
        return (index.value as Number).toInt() == 0
    }
}
