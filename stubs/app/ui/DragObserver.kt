// Stand-in for app.ui.DragObserver, the minified androidx.compose.foundation text TextDragObserver: follows one drag
// (points packed as the float bits of x high and y low).
package app.ui

interface DragObserver {
    fun onStart(startPoint: Long)

    fun onDrag(delta: Long)

    fun onStop()
}
