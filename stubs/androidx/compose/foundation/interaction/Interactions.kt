// Stand-in for androidx.compose.foundation.interaction's press and focus interactions and collectIs*AsState.
package androidx.compose.foundation.interaction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

object PressInteraction {
    class Press(val pressPosition: Any? = null) : Interaction
    class Release(val press: Press) : Interaction
    class Cancel(val press: Press) : Interaction
}

object FocusInteraction {
    class Focus : Interaction
    class Unfocus(val focus: Focus) : Interaction
}

@Composable
private fun MutableInteractionSource.collectIs(start: (Interaction) -> Boolean, end: (Interaction) -> Boolean): State<Boolean> {
    val state = remember { mutableStateOf(false) }
    LaunchedEffect(this) {
        // A single flag: two presses then one release give false here, whereas the real collector
        // stays true until each press ends.
        interactions.collect { if (start(it)) state.value = true else if (end(it)) state.value = false }
    }
    return state
}

@Composable
fun MutableInteractionSource.collectIsPressedAsState(): State<Boolean> =
    collectIs({ it is PressInteraction.Press }, { it is PressInteraction.Release || it is PressInteraction.Cancel })

@Composable
fun MutableInteractionSource.collectIsFocusedAsState(): State<Boolean> =
    collectIs({ it is FocusInteraction.Focus }, { it is FocusInteraction.Unfocus })
