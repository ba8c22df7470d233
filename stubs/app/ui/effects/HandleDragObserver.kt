// Stand-in for app.ui.effects.HandleDragObserver, the minified androidx.compose.foundation TextFieldSelectionManager
// handle drag observer: dragging a handle moves that end of the field's selection to the offset under the finger.
package app.ui.effects

import app.ui.DragObserver

class HandleDragObserver(private val manager: FieldSelectionManager, private val isStartHandle: Boolean) : DragObserver {
    private var x = 0f
    private var y = 0f

    override fun onStart(startPoint: Long) {
        val handle = HandlePositionProvider(manager, isStartHandle).provide()
        x = Float.fromBits((handle shr 32).toInt())
        y = Float.fromBits(handle.toInt())
    }

    override fun onDrag(delta: Long) {
        x += Float.fromBits((delta shr 32).toInt())
        y += Float.fromBits(delta.toInt())
        val layout = manager.layout() ?: return
        // The handle hangs below its line, so the offset is looked up half a line higher.
        val lineY = y - layout.paragraphs.lineHeight / 2
        val position = (x.toRawBits().toLong() shl 32) or (lineY.toRawBits().toLong() and 0xffffffffL)
        manager.moveHandle(isStartHandle, layout.offsetForPosition(position))
    }

    override fun onStop() {}
}
