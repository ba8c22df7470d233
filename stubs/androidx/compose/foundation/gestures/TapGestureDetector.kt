// Stand-in for androidx.compose.foundation.gestures.detectTapGestures: registers the handlers, then waits for ever.
package androidx.compose.foundation.gestures

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.awaitCancellation

suspend fun PointerInputScope.detectTapGestures(
    onDoubleTap: ((Offset) -> Unit)? = null,
    onLongPress: ((Offset) -> Unit)? = null,
    onPress: suspend Any.(Offset) -> Unit = {},
    onTap: ((Offset) -> Unit)? = null,
) {
    // The handlers are stored, never called; onDoubleTap and onPress are dropped.
    this.onTap = onTap
    this.onLongPress = onLongPress
    awaitCancellation()
}
