// Stand-in for app.ui.DragPointerHandler, a minified androidx.compose.foundation pointer-input lambda (kind 4: a
// selection handle's drag detector). The pointer-input stand-in delivers taps only, never drags, so the detector
// registers nothing and its observer is not called.
package app.ui

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class DragPointerHandler(val observer: DragObserver, val kind: Int) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {}
}
