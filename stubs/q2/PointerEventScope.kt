// Stand-in for q2.PointerEventScope, the minified androidx.compose.ui.input.pointer.AwaitPointerEventScope: where a
// gesture waits for the next pointer event (there is no touch input here; the pointer-input node hands one in).
package q2

interface PointerEventScope {
    suspend fun awaitPointerEvent(): PointerEventBatch

    companion object {
        @JvmStatic
        suspend fun awaitEvent(scope: PointerEventScope): Any = scope.awaitPointerEvent()
    }
}
